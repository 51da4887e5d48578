package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

/**
 * CP登录校验的结果: 服务器的 status 和它回的登录信息
 */
public interface LoginCallback {
    void onResult(int status, LoginResult result);
}
