/*
 * Reward-config reply parsed by Gson; its data is stored on MasterAPI only when status is 0.
 */
package com.sp.sdk.entity;

/**
 * 红包奖励配置的应答
 */
public class RepackBean {
    private int status;
    private int reward_status;
    private RepackData data;

    public int getStatus() {
        return status;
    }

    public int getReward_status() {
        return reward_status;
    }

    public RepackData getData() {
        return data;
    }
}
