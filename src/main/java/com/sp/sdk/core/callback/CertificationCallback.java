package com.sp.sdk.core.callback;

/**
 * 实名认证窗口的结果: 1 认证成功, 404 未认证就关闭
 */
public interface CertificationCallback {
    void onResult(int status, String data);
}
