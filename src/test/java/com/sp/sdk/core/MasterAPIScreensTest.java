/*
 * Drives the SDK's user-facing screens through the MasterAPI instance on Robolectric, against the
 * server that SdkTestSupport starts. The screens covered are native and H5 login, the web page's
 * file picker, certification, exit, the third-party pay prompt, notices, the float button and
 * reward video. setUp inits the SDK and waits until init has set the current date. Each test then
 * acts on the latest dialog or window-manager view, and checks toasts, callbacks, started intents
 * or the posts the server recorded. The same MasterAPI instance serves every test, so tearDown
 * calls onDestroy after each one.
 */
package com.sp.sdk.core;

import static com.sp.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sp.sdk.R;
import com.sp.sdk.SdkTestSupport;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.*;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.AccSecurityDialog;
import com.sp.sdk.view.FloatManager;
import com.sp.stub.SpServer;
import com.welrebex.Src.View.LaunchActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MasterAPIScreensTest {
    private final MasterAPI api = MasterAPI.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // init's WebView check runs at once
        // Clearing the date first lets the waitFor below tell when this init has finished, because
        // init sets the date again.
        api.setCurrentDate(null);
        api.init(activity, 0, false);
        waitFor(() -> api.getCurrentDate() != null);
        // Each test starts as not real-name certified, so the certification and pay prompts appear
        // instead of being skipped.
        api.isRealAuth = false;
    }

    @After
    public void tearDown() {
        api.onDestroy(activity);
    }

    private static <T> T json(String s, Class<T> type) {
        return new Gson().fromJson(s, type);
    }

    /**
     * Every helper below acts on whichever dialog was shown last, so each step works on the dialog
     * that the previous call opened.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(int id) {
        dialog().findViewById(id).performClick();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Views added straight to the activity's window manager, in the order they were added. The
     * notice strip and the float ball are found here, not among the dialogs.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void nativeLoginChecksFieldsAndReachesListener() throws Exception {
        LoginResult[] got = new LoginResult[1];
        // nativeStatus 1 makes login open the native dialog. The H5 test sets 0, which opens the
        // web page instead.
        api.nativeStatus = 1;
        api.login(activity, (code, r) -> got[0] = r);
        Dialog login = dialog();
        // An empty account gives the username tip and leaves the dialog open. After the account is
        // typed, an empty password gives the password tip.
        click(R.id.sp_login_btn);
        assertToast(Tips.TIPS_ERR_NOT_USERNAME);
        type(R.id.sp_login_account, "nu");
        click(R.id.sp_login_btn);
        assertToast(Tips.TIPS_ERR_NOT_PSD);
        type(R.id.sp_login_password, "pw");
        click(R.id.sp_login_btn);
        // Login answers asynchronously, so the listener only fires once the server has replied.
        waitFor(() -> got[0] != null);
        assertEquals("nu", got[0].getUsername());
        assertEquals("nu", api.getUserName());
        // A successful native login stores the name under LAST_LOGIN_USERNAME and closes the
        // dialog.
        assertEquals("nu", XPreferenceUtil.getPreference(activity, "LAST_LOGIN_USERNAME", ""));
        assertFalse(login.isShowing());
        // A null listener is accepted. With a bad password the server's message is toasted and the
        // new dialog stays open.
        api.login(activity, null);
        type(R.id.sp_login_account, "nu");
        type(R.id.sp_login_password, "bad");
        click(R.id.sp_login_btn);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog().isShowing());
    }

    /** The H5 login page, opened for result, answers through its bridge as the page would. */
    private void pageAnswers(Activity game, int code, String answer) {
        // The login page must be started for result on the game activity with request code 618.
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(618, page.requestCode);
        // The web activity is built from the same intent, so it loads the URL that the intent
        // carries, which is checked to be LOGIN_H5.
        SPWebviewActivity web = Robolectric.buildActivity(SPWebviewActivity.class, page.intent).setup().get();
        WebView view = web.findViewById(R.id.sp_webview);
        assertEquals(Constant.LOGIN_H5, shadowOf(view).getLastLoadedUrl());
        ((SPWebviewActivity.JsBridge) shadowOf(view).getJavascriptInterface("spsdk")).loginResult(code, answer);
        // The bridge call finishes the page. Its result is then delivered back to the game
        // activity, which passes it on to the login listener.
        assertTrue(web.isFinishing());
        shadowOf(game).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    @Test
    public void h5LoginPageHandsItsAnswerBackThroughItsBridge() throws Exception {
        // A LaunchActivity serves as the game activity because the page is started for result from
        // it.
        Activity game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LoginResult[] got = new LoginResult[1];
        api.nativeStatus = 0;
        api.login(game, (code, r) -> got[0] = r);
        // Code 2 stores the name under WX_LAST_LOGIN_USERNAME, and code 3 further down stores it
        // under LAST_LOGIN_USERNAME. So the code picks the preference key.
        pageAnswers(game, 2, "{status:0,user:{username:'wx',phone:'138'}}");
        assertEquals("wx", got[0].getUsername());
        assertEquals("wx", api.getUserName());
        assertEquals("wx", XPreferenceUtil.getPreference(game, "WX_LAST_LOGIN_USERNAME", ""));
        api.login(game, null);
        pageAnswers(game, 3, "{status:0,user:{username:'qq'}}");
        assertEquals("qq", got[0].getUsername());
        assertEquals("qq", XPreferenceUtil.getPreference(game, "LAST_LOGIN_USERNAME", ""));
        // The role data report sent afterwards carries the name from the page login.
        api.setGameData(json("{dataType:2,serverid:'1'}", GameData.class));
        waitFor(() -> SpServer.posts("/role/data").stream().anyMatch(f -> "qq".equals(f.get("username"))));
        api.login(game, null);
        // Status 1 counts as a failure: its msg is toasted and got keeps the previous result.
        pageAnswers(game, 2, "{status:1,msg:'登录已失效'}");
        assertToast("登录已失效");
    }

    @Test
    public void pagePickerGetsThePickedFileOrNone() {
        // Only the url extra is given, and the picker test needs nothing else from the page.
        SPWebviewActivity web = Robolectric.buildActivity(SPWebviewActivity.class, new Intent().putExtra("url", "http://p")).setup().get();
        WebView view = web.findViewById(R.id.sp_webview);
        // FileChooserParams is abstract, so it is filled in here. Its createIntent gives an image
        // GET_CONTENT intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        List<Uri[]> got = new ArrayList<>();
        // Two rounds run: one returns a picked URI, and one is cancelled with null data.
        for (Intent picked : new Intent[]{new Intent().setData(Uri.parse("content://f/1")), null}) {
            shadowOf(view).getWebChromeClient().onShowFileChooser(view, got::add, params);
            ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
            // The picker must be started for result with request code 51426 each time.
            assertEquals(51426, picker.requestCode);
            shadowOf(web).receiveResult(picker.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
            // Idling the main looper runs any callback posted while the result was handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback is called once per round: with a one-element array for the pick and with
        // null for the cancel.
        assertEquals(2, got.size());
        assertArrayEquals(new Uri[]{Uri.parse("content://f/1")}, got.get(0));
        assertNull(got.get(1));
    }

    @Test
    public void certificationCallsBackOneOr404AndToastsOnceCertified() throws Exception {
        int[] got = {0};
        api.setUserName("cert");
        api.showCertification((status, data) -> got[0] = status);
        Dialog cert = dialog();
        // The name is checked before the ID card, and each missing field gives its own tip while
        // the dialog stays open.
        click(R.id.sp_cert_submit);
        assertToast(Tips.TIPS_ERR_NOT_NAME);
        type(R.id.sp_cert_name, "张三");
        click(R.id.sp_cert_submit);
        assertToast(Tips.TIPS_ERR_NOT_IDCARD);
        type(R.id.sp_cert_idcard, "110101199001010012");
        click(R.id.sp_cert_submit);
        // Valid input makes the callback report status 1 and closes the dialog.
        waitFor(() -> got[0] == 1);
        assertFalse(cert.isShowing());
        api.showCertification((status, data) -> got[0] = status);
        // Closing without submitting reports status 404.
        click(R.id.sp_cert_close);
        waitFor(() -> got[0] == 404);
        // Once isRealAuth is set, no dialog opens: a toast is shown and the callback never runs.
        api.isRealAuth = true;
        api.showCertification((status, data) -> fail());
        assertToast("您已实名认证!");
    }

    @Test
    public void exitContinueGives404AndRestGives1() {
        int[] got = {0};
        // The other button reports code 404 at once.
        api.exit((code, msg) -> got[0] = code);
        click(R.id.sp_dialog_other);
        assertEquals(404, got[0]);
        // With quit_copywriting set, the confirm button reads the sp_btn_assign string. Pressing
        // it reports 1 and closes the dialog.
        api.setConfigInfo(json("{quit_copywriting:'明天见'}", ConfigInfo.class));
        api.exit((code, msg) -> got[0] = code);
        assertEquals(activity.getString(R.string.sp_btn_assign),
                ((TextView) dialog().findViewById(R.id.sp_dialog_confirm)).getText().toString());
        click(R.id.sp_dialog_confirm);
        assertEquals(1, got[0]);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void thirdPayPromptCertifiesOrPaysLater() throws Exception {
        api.setUserName("tp");
        // dataType 0 together with adult_verify_skip 0 makes thirdPay stop at a prompt for an
        // uncertified user.
        api.setGameData(json("{dataType:0}", GameData.class));
        api.setConfigInfo(json("{adult_verify_skip:0}", ConfigInfo.class));
        api.thirdPay("6", "gem", "o1");
        Dialog prompt = dialog();
        // Confirm closes the prompt and opens the AccSecurityDialog for certification.
        click(R.id.sp_dialog_confirm);
        assertFalse(prompt.isShowing());
        assertTrue(dialog() instanceof AccSecurityDialog);
        api.thirdPay("6", "gem", "o2");
        // The other button goes ahead with payment. The pay page with order_id in its URL starts
        // later, so the test waits for it.
        click(R.id.sp_dialog_other);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(started().getStringExtra("url").contains("/pay/page?order_id="));
    }

    private Notice.DataBean notice(int type, long from, long to) {
        // from and to are offsets in seconds from now: (-9, 99) began 9 s ago and ends in 99 s.
        long now = System.currentTimeMillis() / 1000;
        return json("{type:" + type + ",notice:'维护',link:'http://n',start_time:" + (now + from)
                + ",end_time:" + (now + to) + "}", Notice.DataBean.class);
    }

    @Test
    public void scrollTextShowsDialogOrStripOnlyInItsTime() {
        // Type 2 shows a dialog. Its confirm button opens the link with the title_bulletin title.
        api.showScrollText(notice(2, -9, 99));
        Dialog shown = dialog();
        click(R.id.sp_dialog_confirm);
        Intent page = started();
        assertEquals(activity.getString(R.string.title_bulletin), page.getStringExtra("title"));
        assertEquals("http://n", page.getStringExtra("url"));
        // The window count from before the strip is the base for every count check that follows.
        int before = windows().size();
        // Type 1 adds a scrolling strip as a window, and its goto_webview view opens the link.
        api.showScrollText(notice(1, -9, 60));
        View strip = windows().get(before);
        strip.findViewById(R.id.goto_webview).performClick();
        assertEquals("http://n", started().getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(View.GONE, strip.findViewById(R.id.goto_webview).getVisibility()); // marquee ended
        // 50 s into a notice that ends at 60 s, the strip stays. Another 11 s puts the clock at 61
        // s, past end_time, and the strip is removed.
        assertEquals(before + 1, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(before, windows().size());
        api.showScrollText(notice(1, -9, 99));
        // close_marquee removes the strip at once.
        windows().get(before).findViewById(R.id.close_marquee).performClick();
        assertEquals(before, windows().size());
        long now = System.currentTimeMillis() / 1000;
        // For type 3, each CRLF-separated line is followed by a run of spaces in the scrolling
        // text.
        api.showScrollText(json("{type:3,notice:'甲\\r\\n乙',start_time:" + (now - 9) + ",end_time:" + (now + 99) + "}", Notice.DataBean.class));
        assertEquals("甲               乙               ",
                ((TextView) windows().get(before).findViewById(R.id.auto_scroll_text)).getText().toString());
        windows().get(before).findViewById(R.id.close_marquee).performClick();
        // A notice that starts in 9 s, or one that ended 9 s ago, shows nothing. There is no new
        // window, and the first dialog is still the latest.
        api.showScrollText(notice(1, 9, 99));
        api.showScrollText(notice(2, -99, -9));
        assertEquals(before, windows().size());
        assertSame(shown, dialog());
    }

    @Test
    public void floatButtonShowsRewardAndRedPointAndGoesOnLogout() throws Exception {
        // Earlier tests may have left a float ball, so it is removed before the new ball is
        // searched for.
        FloatManager.getInstance(activity).clean();
        // Reward status 1 with one reward level, 5, makes the ball load reward data once it
        // appears.
        SpServer.CONFIG.put("reward_status", 1);
        SpServer.CONFIG.put("reward_levels", List.of(5));
        api.setUserName("fl");
        // Entering a server (dataType 1) brings up the float ball as a window view.
        api.setGameData(json("{dataType:1,serverid:'1'}", GameData.class));
        waitFor(() -> windows().stream().anyMatch(v -> v.findViewById(R.id.sp_float_item) != null));
        View ball = windows().stream().filter(v -> v.findViewById(R.id.sp_float_item) != null).findFirst().get();
        waitFor(() -> ball.findViewById(R.id.sp_float_item).getVisibility() == View.VISIBLE && api.getRepackData() != null);
        SpServer.CONFIG.put("reward_status", 0);
        // Level 99 is past the reward level 5, so the red point turns visible.
        api.setGameData(json("{dataType:3,level:'99'}", GameData.class));
        assertEquals(View.VISIBLE, ball.findViewById(R.id.sp_float_red_point).getVisibility());
        // Logout detaches the ball from the window manager.
        api.logout();
        assertNull(ball.getParent());
    }

    @Test
    public void rewardVideoRewardsClosesErrsAndIsReusedForItsPosId() throws Exception {
        List<String> got = new ArrayList<>();
        RewardVideoCallback callback = new RewardVideoCallback() {
            public void onResult(int code, String msg) { got.add("result" + code); }
            public void onAdClose(String msg) { got.add("close"); }
            public void onError(int code, String msg) { got.add("error"); }
        };
        // rvad is private, so it is read by reflection to check whether the ad object is reused.
        Field ad = MasterAPI.class.getDeclaredField("rvad");
        ad.setAccessible(true);
        api.getRewardVideo(callback);
        // One play reports result 1 and then close, in that order.
        waitFor(() -> got.size() == 2);
        assertEquals(List.of("result1", "close"), got);
        Object first = ad.get(api);
        // A second request with the same position ID keeps the same ad object and adds two more
        // entries.
        api.getRewardVideo(callback);
        waitFor(() -> got.size() == 4);
        assertSame(first, ad.get(api));
        // With the position ID cleared in the game config, the next request ends in onError.
        MainSDK.getGameConfig().put("YLH_POS_ID", "");
        api.getRewardVideo(callback);
        waitFor(() -> got.contains("error"));
    }
}
