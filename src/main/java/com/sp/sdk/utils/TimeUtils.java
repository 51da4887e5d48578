package com.sp.sdk.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 当前时间是否在 start 到 end ("HH:mm") 之内, 含 start 不含 end. start 晚于 end 时跨过午夜,
     * 例如 21:00-20:00 是除 20:00-21:00 以外的全部时间.
     */
    public static boolean isCurrentInTimeScope(String start, String end) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(start);
        int to = minutes(end);
        if (from <= to) {
            return current >= from && current < to;
        }
        return current >= from || current < to;
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
