/*
 * Level thresholds from the reply's level_config list. Each level is kept as a String, so numeric
 * comparison needs parsing.
 */
package com.sp.sdk.entity;

import java.util.List;

/**
 * 红包配置: 达到 level_config 中的等级时有新红包
 */
public class RepackData {
    private List<LevelConfigBean> level_config;

    public List<LevelConfigBean> getLevel_config() {
        return level_config;
    }

    public static class LevelConfigBean {
        private String level;

        public String getLevel() {
            return level;
        }
    }
}
