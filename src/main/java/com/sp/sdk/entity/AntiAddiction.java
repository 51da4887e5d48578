/*
 * greenDAO entity holding one anti-addiction record per user, keyed by username. Each record
 * carries the date its tally belongs to, the seconds online and two flags. Accessor names keep the
 * underscored field names, so properties appear as online_time and so on.
 */
package com.sp.sdk.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 防沉迷记录: 每个用户当天的在线时长 (秒)
 */
@Entity
public class AntiAddiction {
    /**
     * Primary key: a second record with the same username refers to the same row, not a new one.
     */
    @Id
    private String username;
    private String online_date;
    private long online_time;
    private boolean is_upoffline;
    private boolean is_tip;

    public AntiAddiction(String username, String online_date, long online_time,
            boolean is_upoffline, boolean is_tip) {
        this.username = username;
        this.online_date = online_date;
        this.online_time = online_time;
        this.is_upoffline = is_upoffline;
        this.is_tip = is_tip;
    }

    /**
     * Leaves every field at its default: null strings, zero seconds, both flags false.
     */
    public AntiAddiction() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOnline_date() {
        return online_date;
    }

    public void setOnline_date(String online_date) {
        this.online_date = online_date;
    }

    public long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public boolean getIs_upoffline() {
        return is_upoffline;
    }

    public void setIs_upoffline(boolean is_upoffline) {
        this.is_upoffline = is_upoffline;
    }

    public boolean isIs_tip() {
        return is_tip;
    }

    public void setIs_tip(boolean is_tip) {
        this.is_tip = is_tip;
    }
}
