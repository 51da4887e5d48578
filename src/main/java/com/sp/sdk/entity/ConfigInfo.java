/*
 * Read-only view of the config reply's data object. requestConfig fills it with Gson, matching
 * JSON keys to these field names, and stores it on MasterAPI.
 */
package com.sp.sdk.entity;

/**
 * 服务器下发的 SDK 配置
 */
public class ConfigInfo {
    /**
     * Keys absent from the reply leave their defaults of false, zero or null.
     */
    private boolean anti_addiction_report_mock;
    private int adult_verify_skip;
    private String quit_copywriting;
    private String download_url;
    private int anti_addiction;
    private String login_verify_start;
    private String login_verify_end;

    public boolean getAnti_addiction_report_mock() {
        return anti_addiction_report_mock;
    }

    public int getAdult_verify_skip() {
        return adult_verify_skip;
    }

    public String getQuit_copywriting() {
        return quit_copywriting;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getAnti_addiction() {
        return anti_addiction;
    }

    public String getLogin_verify_start() {
        return login_verify_start;
    }

    public String getLogin_verify_end() {
        return login_verify_end;
    }
}
