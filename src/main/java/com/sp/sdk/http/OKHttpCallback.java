package com.sp.sdk.http;

/**
 * 请求结果, 在主线程回调. T 由声明的类型参数用 Gson 解析, 未声明类型时为 null.
 */
public interface OKHttpCallback<T> {
    void onSuccess(String response, T data);

    void onFailure(Exception e);
}
