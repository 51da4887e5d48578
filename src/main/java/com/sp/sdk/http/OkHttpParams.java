/*
 * Ordered form fields: null becomes an empty string, and putting a key again keeps its position.
 */
package com.sp.sdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class OkHttpParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }
}
