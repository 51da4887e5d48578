/*
 * Generic success callback; requestConfig passes code 1 with ConfigInfo.
 */
package com.sp.sdk.core.callback;

public interface SPCallback<T> {
    void onSuccess(int code, T data);
}
