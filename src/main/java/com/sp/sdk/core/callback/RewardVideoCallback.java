/*
 * Reports a rewarded-video result, its closing, or an error code.
 */
package com.sp.sdk.core.callback;

public interface RewardVideoCallback {
    void onResult(int code, String msg);

    void onAdClose(String msg);

    void onError(int code, String msg);
}
