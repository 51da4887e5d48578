/*
 * Holds every endpoint as a public mutable static built from one base. updataUrl rebuilds the
 * whole set, and the static initializer runs it once on first use of the class. MainModel reads
 * these fields at each request, so a rebuild affects only later requests.
 */
package com.sp.sdk.logic;

/**
 * SDK 的地址. 设置了系统属性 sp.server.url 时, 所有地址都指向它 (例如本机的服务器替身).
 */
public class Constant {
    /**
     * Log tag used by MainModel's error lines.
     */
    public static final String TAG = "SPSDK";
    public static final String SERVER_URL_PROPERTY = "sp.server.url";
    /** 加在包名后: 清单里只授予同签名应用的权限, API 33 之前用它挡住其他应用的广播 */
    public static final String RECEIVER_PERMISSION = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /**
     * Fallback base when the system property is unset; reassigning it has no effect until
     * updataUrl runs again.
     */
    public static String BASE_H5_URL = "";

    /**
     * Not final: updataUrl overwrites these, so code should not keep copies across a rebuild.
     */
    public static String LOGIN_H5;
    public static String WEBSOCKET_PAYMSG_URL;
    public static String USER_LOGIN_URL;
    public static String CERTIFICATION_URL;
    public static String CERTIFICATION_INFO_URL;
    public static String CONFIG_URL;
    public static String AD_CONFIG_URL;
    public static String VALID_USER_URL;
    public static String ENTER_ROLE_URL;
    public static String ENTER_DATA_URL;
    public static String ENTER_LEVEL_URL;
    public static String UPONLINE_URL;
    public static String UPOFFLINE_URL;
    public static String REWARD_CONFIG_URL;
    public static String THIRD_PAY_URL;
    public static String PAY_SYS_URL;
    public static String CHANNEL_PAY_URL;
    public static String CHANNEL_PAY_ORDER_URL;
    public static String NOTICE_URL;
    public static String VERIFICATION_LOGIN_URL;
    public static String PLATFORM_LOGIN_URL;
    public static String VERSION_URL;
    public static String PUSH_ORDER_URL;
    public static String VOUCHER_URL;

    static {
        updataUrl();
    }

    public static void updataUrl() {
        // Reads the property on each call, so setting sp.server.url after class load needs another
        // updataUrl. With base B, USER_LOGIN_URL becomes B + "/user/login".
        String base = System.getProperty(SERVER_URL_PROPERTY, BASE_H5_URL);
        LOGIN_H5 = base + "/h5/login";
        WEBSOCKET_PAYMSG_URL = base + "/pay/notify";
        USER_LOGIN_URL = base + "/user/login";
        CERTIFICATION_URL = base + "/user/certification";
        CERTIFICATION_INFO_URL = base + "/user/certification_info";
        CONFIG_URL = base + "/sdk/config";
        AD_CONFIG_URL = base + "/sdk/ad_config";
        VALID_USER_URL = base + "/user/valid";
        ENTER_ROLE_URL = base + "/role/enter";
        ENTER_DATA_URL = base + "/role/data";
        ENTER_LEVEL_URL = base + "/role/level";
        UPONLINE_URL = base + "/online/up";
        UPOFFLINE_URL = base + "/online/down";
        REWARD_CONFIG_URL = base + "/reward/config";
        THIRD_PAY_URL = base + "/pay/order";
        PAY_SYS_URL = base + "/pay/sys";
        CHANNEL_PAY_URL = base + "/pay/channel";
        CHANNEL_PAY_ORDER_URL = base + "/pay/channel_order";
        NOTICE_URL = base + "/notice";
        VERIFICATION_LOGIN_URL = base + "/user/verification";
        PLATFORM_LOGIN_URL = base + "/user/platform";
        VERSION_URL = base + "/sdk/version";
        PUSH_ORDER_URL = base + "/pay/push_orders";
        VOUCHER_URL = base + "/pay/voucher";
    }
}
