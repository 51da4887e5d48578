/*
 * Mirrors login JSON with status, msg, session_id and timestamp at the top level and a nested user
 * object. Unlike LoginResult, username and token sit inside UserBean.
 */
package com.sp.sdk.entity;

/**
 * H5 登录页回传的登录信息
 */
public class LoginUserInfo {
    private int status;
    private String msg;
    private String session_id;
    private long timestamp;
    private UserBean user;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class UserBean {
        private String username;
        private String phone;
        private String id_card;
        private String token;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getToken() {
            return token;
        }
    }
}
