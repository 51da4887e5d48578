package com.qq.e.comm.constants;

import java.util.Map;

/**
 * Stand-in for the YLH (GDT) ad load parameters, an ad service not rebuilt here.
 */
public class LoadAdParams {

    private Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
