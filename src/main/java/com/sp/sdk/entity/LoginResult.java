/*
 * Login reply, either filled by Gson in cpLogin or built there by hand with status -1 and the
 * exception's message when the request fails. Its status is also passed to LoginCallback beside
 * the object.
 */
package com.sp.sdk.entity;

public class LoginResult {
    /**
     * 0 when the reply has no status key, since Gson leaves the int default.
     */
    private int status;
    private String username;
    private String session_id;
    private String token;
    private String msg;
    private long timestamp;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
