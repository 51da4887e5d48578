/*
 * Opens a greenDAO session on sp_sdk.db and reads and writes AntiAddiction rows, keyed by user
 * name, through it. Each access goes through getDaoSession, which needs MasterAPI to already hold
 * an activity.
 */
package com.sp.sdk.utils;

import android.content.Context;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.AntiAddiction;
import com.sp.sdk.entity.DaoMaster;
import com.sp.sdk.entity.DaoSession;

/**
 * 防沉迷记录的数据库 (greenDAO)
 */
public class CommonUtil {
    public static final String DB_NAME = "sp_sdk.db";

    private static DaoSession mDaoSession;
    private static Context mDbContext;

    /**
     * 首次使用时打开应用的数据库 (用 MasterAPI 当前的 Activity 所属的应用)
     */
    public static synchronized DaoSession getDaoSession() {
        Context context = MasterAPI.getInstance().getActivity().getApplicationContext();
        // The contexts are compared by identity. A different application context gets a new helper
        // and session, which replace the cached pair.
        if (mDaoSession == null || mDbContext != context) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
            mDbContext = context;
        }
        return mDaoSession;
    }

    /**
     * 该用户的记录, 没有时为 null
     */
    public static AntiAddiction getAntiAddiction(String userName) {
        return getDaoSession().getAntiAddictionDao().load(userName);
    }

    public static void saveAntiAddiction(AntiAddiction antiAddiction) {
        // insertOrReplace overwrites any row with the same key, so saving twice for one user still
        // leaves one record.
        getDaoSession().getAntiAddictionDao().insertOrReplace(antiAddiction);
    }
}
