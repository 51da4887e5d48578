/*
 * MainModel sends this Gson-serialized as game_data, so the field names become the JSON keys.
 */
package com.sp.sdk.entity;

/**
 * 游戏角色信息: dataType 1 进入游戏, 2 角色数据, 3 升级
 */
public class GameData {
    private int dataType;
    private String serverid;
    private String level;

    public int getDataType() {
        return dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public String getLevel() {
        return level;
    }
}
