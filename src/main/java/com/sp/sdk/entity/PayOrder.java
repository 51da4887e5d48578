package com.sp.sdk.entity;

/**
 * 推送的订单/礼包信息 (服务器下发, SDK 只保存)
 */
public class PayOrder {
}
