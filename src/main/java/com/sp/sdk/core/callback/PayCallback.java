package com.sp.sdk.core.callback;

/**
 * 渠道下单的结果: 服务器的 status 和它回的订单 (原文)
 */
public interface PayCallback {
    void onResult(int status, String order);
}
