/*
 * Receives the ad config's data object as JSON text.
 */
package com.sp.sdk.core.callback;

public interface ADConfigCallback {
    void onResult(String adConfig);
}
