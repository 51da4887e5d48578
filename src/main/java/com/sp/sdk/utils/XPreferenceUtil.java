package com.sp.sdk.utils;

import com.plugin.adstm.CommonUtils;

/**
 * The SDK's name for CommonUtils' preference store: the same "share_date" file, so the counters the
 * plugins keep and the values the SDK keeps are one.
 */
public class XPreferenceUtil extends CommonUtils {
}
