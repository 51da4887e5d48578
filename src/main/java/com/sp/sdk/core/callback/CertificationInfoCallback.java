package com.sp.sdk.core.callback;

/**
 * 实名信息: 9 未实名, 10 已实名未成年, 11 已成年, 12 会话过期
 */
public interface CertificationInfoCallback {
    void onResult(int code, int age, String msg);
}
