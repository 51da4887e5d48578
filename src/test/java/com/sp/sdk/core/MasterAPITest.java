/*
 * Tests MasterAPI's server-facing logic against the server that SdkTestSupport starts. It covers
 * init config, role reports, the anti-addiction counter, age from certification, payment checks
 * and orders, ad broadcasts, logout, CP login, notices, version updates and small requests.
 * Helpers post forms straight to that server to create certified or signed-in users. sent waits
 * until the server has recorded a matching form, because the SDK sends its requests in the
 * background. setUp inits and waits for the current date, and tearDown calls onDestroy so that
 * each test starts its own timer and receiver.
 */
package com.sp.sdk.core;

import static com.sp.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qq.gdt.action.GDTAction;
import com.sp.sdk.R;
import com.sp.sdk.SdkTestSupport;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.entity.*;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.AccSecurityDialog;
import com.sp.sdk.view.SPLogin;
import com.sp.stub.SpServer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MasterAPITest {
    private final MasterAPI api = MasterAPI.getInstance();
    /**
     * CPParams are parsed from JSON. reqPayOrder and the CP login calls need them.
     */
    private final CPParams cp = json("{cpName:'cp',CPData:'d'}", CPParams.class);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity);
        api.setCurrentDate(null);
        api.init(activity, 0, false);
        waitFor(() -> api.getCurrentDate() != null);
    }

    @After
    public void tearDown() {
        api.onDestroy(activity);
    }

    private static <T> T json(String s, Class<T> type) {
        return new Gson().fromJson(s, type);
    }

    private static void sent(String path, String key, String value) throws Exception {
        // Polls the forms the server recorded for this path until one has a value for key that
        // contains value. A form without the key is read as empty.
        waitFor(() -> SpServer.posts(path).stream().anyMatch(f -> f.getOrDefault(key, "").contains(value)));
    }

    /**
     * kv holds keys at even indices and their values at the following odd ones.
     */
    private static void form(String url, String... kv) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        // The call runs synchronously, so the server already holds the form when form returns.
        // close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute().close();
    }

    private static void certify(String user, int age) throws Exception {
        // The birth date is age years and one day back, so the card holder is exactly age years
        // old. For example, age 10 gives a date ten years and a day before today.
        String birth = LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The ID card is six digits, then the yyyyMMdd birth date, then four digits: 18 characters
        // in all.
        form(Constant.CERTIFICATION_URL, "username", user, "real_name", "张三", "id_card", "110101" + birth + "0012");
    }

    private static String at(int minutes) {
        // Gives the clock time minutes from now as HH:mm. For example, at(120) is two hours ahead,
        // which sets a verify window that excludes the present.
        return new SimpleDateFormat("HH:mm").format(System.currentTimeMillis() + minutes * 60000L);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initLoadsConfigAdConfigAndCachedLoginSwitch() throws Exception {
        // CONFIG is shared by every test, so login_sys is put back to 0 at the end.
        SpServer.CONFIG.put("login_sys", 2);
        SpServer.CONFIG.put("is_holiday", 1);
        api.init(activity, 0, false);
        // A second init picks up the new config, and the holiday flag shows it has been applied.
        waitFor(() -> api.getIsHoliday() == 1);
        assertEquals(LocalDate.now().toString(), api.getCurrentDate());
        // updateLoginSys reads the login switch that init cached, so it gives 2 without a new
        // request.
        api.updateLoginSys();
        assertEquals(2, api.getLoginSys());
        // The ad config request carries channel gdt_001, and the game ID 100 comes from the game
        // config.
        sent("/sdk/ad_config", "channel", "gdt_001");
        assertEquals("100", api.getGameParams().getGameId());
        SpServer.CONFIG.put("login_sys", 0);
    }

    @Test
    public void gameDataSetsServerReportsAndMarksRewardLevel() throws Exception {
        SpServer.CONFIG.put("reward_levels", Arrays.asList(5));
        // Clearing the repack data lets the wait below see that fresh reward config was stored.
        api.setRepackData(null);
        api.setUserName("gd");
        // dataType 1 sets the server. It posts /role/enter with game_data that contains s9, and
        // /role/data with the username.
        api.setGameData(json("{dataType:1,serverid:'s9'}", GameData.class));
        assertEquals("s9", api.getGameParams().get_server());
        sent("/role/enter", "game_data", "s9");
        sent("/role/data", "username", "gd");
        // reward config stored; certification code 9 starts the counter
        waitFor(() -> api.getRepackData() != null && api.mTimer != null);
        // Level 6 is past the reward level 5, so the new-red-packet flag is set in preferences.
        api.setGameData(json("{dataType:3,level:'6'}", GameData.class));
        sent("/role/level", "game_data", "\"6\"");
        assertEquals(true, XPreferenceUtil.getPreference(activity, "is_new_red_packe", false));
        // dataType 2 changes the server and posts role data, but posts no further /role/enter.
        int entered = SpServer.posts("/role/enter").size();
        api.setGameData(json("{dataType:2,serverid:'s8'}", GameData.class));
        sent("/role/data", "game_data", "s8");
        assertEquals("s8", api.getGameParams().get_server());
        assertEquals(entered, SpServer.posts("/role/enter").size());
    }

    private void row(String date, long time, boolean offline, boolean tip) {
        // Writes the counter row for user aa: date, seconds online, whether offline was reported,
        // and whether the prompt was shown.
        CommonUtil.saveAntiAddiction(new AntiAddiction("aa", date, time, offline, tip));
    }

    @Test
    public void counterResetsNewDayReportsAtMockThresholdLimitAndScope() throws Exception {
        api.setUserName("aa");
        // The anti-addiction switch and the report mock are on, and the verify window lies two to
        // three hours ahead. So only the time limits apply at first.
        api.isVerifySkip = false;
        api.setConfigInfo(json("{anti_addiction:1,anti_addiction_report_mock:true,login_verify_start:'"
                + at(120) + "',login_verify_end:'" + at(180) + "'}", ConfigInfo.class));
        api.setGameData(json("{dataType:1,serverid:'1'}", GameData.class));
        waitFor(() -> api.mTimer != null);
        api.onDestroy(activity); // ticks by hand from here
        // The current date is set a day after the row's date. One tick then restarts the row: its
        // time becomes 3, because each timerRun adds 3 s, and both flags are cleared.
        api.setCurrentDate("2024-05-02");
        row("2024-05-01", 5000, true, true);
        api.timerRun();
        AntiAddiction r = CommonUtil.getAntiAddiction("aa");
        assertEquals("2024-05-02", r.getOnline_date());
        assertEquals(3, r.getOnline_time());
        assertFalse(r.getIs_upoffline() || r.isIs_tip());
        // report mock: past the random threshold (at most 5340 s), prompt already shown
        row("2024-05-02", 5400, false, true);
        // 5400 s is past the mock threshold, so the tick reports offline and posts /online/down.
        api.timerRun();
        assertTrue(CommonUtil.getAntiAddiction("aa").getIs_upoffline());
        sent("/online/down", "username", "aa");
        // the daily limit, 3600 s: offline and the prompt
        row("2024-05-02", 3597, false, false);
        api.timerRun();
        r = CommonUtil.getAntiAddiction("aa");
        assertTrue(r.getIs_upoffline() && r.isIs_tip());
        // inside the time scope
        api.setConfigInfo(json("{anti_addiction:1,login_verify_start:'" + at(-60) + "',login_verify_end:'" + at(60) + "'}", ConfigInfo.class));
        // Now falls inside the window, from an hour ago to an hour ahead, so even 6 s online leads
        // to offline.
        row("2024-05-02", 3, false, false);
        api.timerRun();
        assertTrue(CommonUtil.getAntiAddiction("aa").getIs_upoffline());
    }

    @Test
    public void certificationInfoTakesAgeFromIdCard() throws Exception {
        certify("minor", 10);
        certify("adult", 30);
        int[] got = new int[4];
        api.setUserName("minor");
        // The callback gives code and age: the minor gets code 10 and age 10, the adult code 11
        // and age 30.
        api.getCertificationInfo((code, age, msg) -> { got[0] = code; got[1] = age; });
        api.setUserName("adult");
        api.getCertificationInfo((code, age, msg) -> { got[2] = code; got[3] = age; });
        waitFor(() -> got[0] != 0 && got[2] != 0);
        assertArrayEquals(new int[]{10, 10, 11, 30}, got);
        // dataType 2 for the certified adult posts /online/up.
        api.setGameData(json("{dataType:2,serverid:'1'}", GameData.class));
        sent("/online/up", "username", "adult");
    }

    private void assertToast(String tip) {
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payTooEarlyShowsItsTip() throws Exception {
        // The checks run in order: no game data, then no user name, then no game params, and each
        // gives its own tip.
        api.setGameData(null);
        api.thirdPay("6", "gem", "o1");
        assertToast(Tips.TIPS_ERR_PAY_NOT_GAMEPARAMS);
        api.setGameData(json("{dataType:0}", GameData.class));
        api.setUserName("");
        api.thirdPay("6", "gem", "o1");
        assertToast(Tips.TIPS_ERR_PAY_NOT_LOGIN);
        api.setGameParams(null);
        api.thirdPay("6", "gem", "o1");
        assertToast(Tips.TIPS_ERR_PAY_NOT_INIT);
        // A fresh init restores the game params, so the checks move on to reqPayOrder's own ones.
        api.init(activity, 0, false);
        // Without CP params the order is refused with a tip. The callback must never run, in this
        // case or the next.
        api.setCpParams(null);
        api.reqPayOrder("6", "r", "p1", "gem", (s, o) -> fail());
        assertToast(Tips.TIPS_ERR_NOT_PARAMS);
        api.setCpParams(cp);
        api.reqPayOrder("6", "r", "p1", "gem", (s, o) -> fail());
        assertToast(Tips.TIPS_ERR_NOT_GAMEPARAMS);
    }

    @Test
    public void ordersStayUnpaidAndThirdPayFollowsItsMode() throws Exception {
        certify("payer", 30);
        api.setUserName("payer");
        api.setCpParams(cp);
        api.setGameData(json("{dataType:2,serverid:'s1'}", GameData.class));
        sent("/online/up", "username", "payer");
        String[] order = new String[2];
        // Both orders come back unpaid (pay_status 0), and the channel order echoes game_order_id
        // g1.
        api.reqPayOrder("6", "r", "p1", "gem", (s, o) -> order[0] = o);
        api.channelPayOrder("6", "r", "p1", "gem", "g1", "http://cb", (s, o) -> order[1] = o);
        waitFor(() -> order[0] != null && order[1] != null);
        assertTrue(order[0].contains("\"pay_status\":0") && order[1].contains("\"game_order_id\":\"g1\""));
        // The channel request carries the server s1, and the channel order carries the CP name.
        sent("/pay/channel", "server", "s1");
        sent("/pay/channel_order", "cp_name", "cp");
        api.isRealAuth = false;
        // With skip -1, thirdPay orders and opens SPWebviewActivity with an SP order ID in its
        // URL.
        api.setConfigInfo(json("{adult_verify_skip:-1}", ConfigInfo.class));
        api.thirdPay("6", "gem", "o1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/pay/page?order_id=SP"));
        int orders = SpServer.posts("/pay/order").size();
        // With skip 1, a MainDialog is shown and no new /pay/order is posted.
        api.setConfigInfo(json("{adult_verify_skip:1}", ConfigInfo.class));
        api.thirdPay("6", "gem", "o1");
        assertTrue(dialog() instanceof MainDialog && dialog().isShowing());
        assertEquals(orders, SpServer.posts("/pay/order").size());
    }

    @Test
    public void adBroadcastsReachAdSystemAndPurchasesArePostedOncePerOrder() throws Exception {
        // AdSystem takes the gdt_001 channel from the game config, and GDTAction.calls records
        // each logged action as text.
        AdSystem.getInstance().init(activity); // gdt_001 from the game config
        GDTAction.calls.clear();
        // The receiver listens for com.sp.ad broadcasts and routes them by ad_type.
        api.registerReceiver(activity);
        activity.sendBroadcast(new Intent("com.sp.ad").putExtra("ad_type", "ad_register")
                .putExtra("ad_params", "{type:'mobile',username:'u9',isOk:true}"));
        // Order o7 is sent twice and o8 once. Only two PURCHASE actions are logged and o7 is
        // notified once, so a repeated order ID is dropped.
        for (String id : new String[]{"o7", "o7", "o8"}) {
            activity.sendBroadcast(new Intent("com.sp.ad").putExtra("ad_type", "ad_purchase")
                    .putExtra("ad_params", "{order_id:'" + id + "',amount:'6',send:true,first_pay:true}"));
        }
        // Waiting for the last order's notify gives the earlier broadcasts time to be handled
        // before counting.
        sent("/pay/notify", "order_id", "o8");
        assertEquals(1, SpServer.posts("/pay/notify").stream().filter(f -> "o7".equals(f.get("order_id"))).count());
        assertEquals("logAction REGISTER {\"username\":\"u9\"}", GDTAction.calls.get(0));
        assertEquals(2, GDTAction.calls.stream().filter(c -> c.startsWith("logAction PURCHASE")).count());
        // before API 33 another app's broadcast is kept out; the app's own still gets through
        api.onDestroy(activity);
        int sdk = Build.VERSION.SDK_INT;
        // Only the registration sees API 32. The finally block restores the real level for the
        // rest of the run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            api.registerReceiver(activity);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        GDTAction.calls.clear();
        Intent buy = new Intent("com.sp.ad").putExtra("ad_type", "ad_purchase").putExtra("ad_params", "{order_id:'o9',amount:'6',send:true}");
        // The package must be installed before createPackageContext can build a context that sends
        // from it.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        activity.createPackageContext("com.other", 0).sendBroadcast(buy);
        // An always-true condition idles the main looper once, so a delivered broadcast would
        // already have been handled.
        waitFor(() -> true);
        assertTrue(GDTAction.calls.isEmpty());
        activity.sendBroadcast(buy);
        waitFor(() -> GDTAction.calls.size() == 1);
    }

    @Test
    public void forcedLogoutReportsOfflineAndOpensLogin() throws Exception {
        api.setUserName("lo");
        api.setGameData(null);
        // A forced logout clears the user name, reports offline, and opens the SPLogin dialog.
        MainController.getInstance().logout();
        assertEquals("", api.getUserName());
        sent("/online/down", "username", "lo");
        assertTrue(dialog() instanceof SPLogin && dialog().isShowing());
    }

    @Test
    public void logoutForgetsTheAdultSoTheNextUserFollowsOwnRecord() throws Exception {
        certify("adultA", 30);
        api.setUserName("adultA");
        api.setGameData(json("{dataType:2,serverid:'1'}", GameData.class));
        sent("/online/up", "username", "adultA");
        api.logout();
        sent("/online/down", "username", "adultA");
        // minorB is not certified, so certification opens the dialog instead of reusing adultA's
        // status.
        api.setUserName("minorB");
        api.showCertification((status, data) -> { });
        assertTrue(dialog() instanceof AccSecurityDialog && dialog().isShowing());
        // B's row already marks offline as reported, so B's logout has nothing to post.
        CommonUtil.saveAntiAddiction(new AntiAddiction("minorB", api.getCurrentDate(), 60, true, false));
        api.logout();
        api.setUserName("after");
        api.validUser("after", 1); // posted after any report of B's logout
        sent("/user/valid", "username", "after");
        // No /online/down for minorB shows that the row was followed rather than a stale adult
        // status.
        assertFalse(SpServer.posts("/online/down").stream().anyMatch(f -> "minorB".equals(f.get("username"))));
    }

    @Test
    public void cpLoginVerifiesTheSignedInUser() throws Exception {
        // Signs cpu in on the server first, so the verification below finds a session.
        form(Constant.USER_LOGIN_URL, "username", "cpu", "password", "pw");
        LoginResult[] got = new LoginResult[2];
        api.setUserName("cpu");
        // verificationLogin for the signed-in cpu returns that user, and platformLogin for an
        // unknown user gives status 1.
        api.verificationLogin(cp, (s, r) -> got[0] = r);
        api.setUserName("stranger");
        api.platformLogin(cp, (s, r) -> got[1] = r);
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals("cpu", got[0].getUsername());
        assertEquals(1, got[1].getStatus());
        sent("/user/verification", "cp_data", "d");
    }

    private String tip() {
        return ((TextView) dialog().findViewById(R.id.sp_dialog_tip)).getText().toString();
    }

    @Test
    public void noticeAndNewerVersionOpenTheirDialogs() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // A type 2 notice in its time window opens a dialog that shows the notice text.
        SpServer.CONFIG.put("notice", Map.of("status", 1, "type", 2, "notice", "停服维护", "link", "http://n", "start_time", now - 9, "end_time", now + 99));
        api.startScrollText();
        waitFor(() -> dialog() != null && tip().equals("停服维护"));
        SpServer.CONFIG.remove("notice");
        // version_code 2 makes updataApk see a newer version. It is put back to 1 so other tests
        // see no update.
        SpServer.CONFIG.put("version_code", 2);
        api.setConfigInfo(json("{download_url:'http://d/apk'}", ConfigInfo.class));
        api.updataApk();
        waitFor(() -> tip().equals("发现新版本"));
        SpServer.CONFIG.put("version_code", 1);
        // Confirming opens download_url as the data of the started intent.
        dialog().findViewById(R.id.sp_dialog_confirm).performClick();
        assertEquals("http://d/apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushOrdersVoucherAndValidUserReachTheServer() throws Exception {
        SpServer.CONFIG.put("has_voucher", true);
        // isHasVoucher is cleared and the PayOrder object is kept, so the wait can see both
        // requests change them.
        api.isHasVoucher = false;
        PayOrder before = api.getPayOrder();
        api.getPushOrder();
        api.getIsHadVoucher();
        api.validUser("vu", 2);
        waitFor(() -> api.isHasVoucher && api.getPayOrder() != before);
        SpServer.CONFIG.put("has_voucher", false);
        // validUser posts the login type it was given, 2 here.
        sent("/user/valid", "login_type", "2");
    }
}
