package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's logger callback (巨量引擎/今日头条 AppLog).
 */
public interface ILogger {

    void log(String msg, Throwable e);
}
