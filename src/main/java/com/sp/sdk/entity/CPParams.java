/*
 * Holds a CP name and its data, which MainModel sends as cp_name and cp_data.
 */
package com.sp.sdk.entity;

/**
 * CP (渠道) 登录参数
 */
public class CPParams {
    private String cpName;
    private String CPData;

    public String getCpName() {
        return cpName;
    }

    public String getCPData() {
        return CPData;
    }
}
