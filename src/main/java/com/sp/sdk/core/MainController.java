/*
 * A single eager instance; logout completes its call before login is reopened on MasterAPI's
 * current activity.
 */
package com.sp.sdk.core;

/**
 * 防沉迷提示的强制下线: 登出后重新打开登录 (沿用游戏的登录监听)
 */
public class MainController {
    private static final MainController INSTANCE = new MainController();

    public static MainController getInstance() {
        return INSTANCE;
    }

    public void logout() {
        MasterAPI api = MasterAPI.getInstance();
        api.logout();
        api.login(api.getActivity(), null);
    }
}
