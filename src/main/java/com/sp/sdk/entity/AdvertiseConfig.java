package com.sp.sdk.entity;

/**
 * 广告配置 (服务器下发, SDK 只保存)
 */
public class AdvertiseConfig {
}
