/*
 * Robolectric tests run AdSystem under several channels and check two outputs: the calls lists
 * that GDTAction, BaiduAction and AppLog keep, and the int counters read back through CommonUtils
 * preferences. reset runs before and after every test because AdSystem is a single instance and
 * those calls lists are static, so either would otherwise leak from one test into the next. Each
 * channel test sets a Walle or Hume channel (or neither), then start initialises MainSDK and
 * AdSystem in that order, then the test drives AdSystem's event methods. Counters that follow log
 * lines are checked through awaitCounted; the others are asserted at once.
 */
package com.sp.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.meituan.android.walle.WalleChannelReader;
import com.plugin.adstm.CommonUtils;
import com.plugin.adstm.JrttAD;
import com.qq.gdt.action.GDTAction;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.utils.IOUtils;
import com.sp.sdk.utils.SDKManagerUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSystemTest {

    /**
     * The Robolectric application, shared by SDK start-up and by the preference reads in pref, so
     * both see the same stored counters.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws Exception {
        // AdSystem is one per JVM: clear the plugin a test loaded, before and after.
        HumeSDK.setChannel("");
        // A null Walle channel makes getChannel hand back its default, and "" is the Hume value
        // when no test sets one.
        WalleChannelReader.setChannel(null);
        AdSystem.channel = "";
        // adModel is reached through reflection because the test cannot assign it directly;
        // nulling it drops the plugin the last init chose.
        Field model = AdSystem.class.getDeclaredField("adModel");
        model.setAccessible(true);
        model.set(AdSystem.getInstance(), null);
        // These lists are static, so without clearing, calls from an earlier test would break the
        // exact-list checks.
        GDTAction.calls.clear();
        BaiduAction.calls.clear();
        AppLog.calls.clear();
    }

    private AdSystem start() {
        MainSDK.init(context);
        AdSystem.getInstance().init(context);
        return AdSystem.getInstance();
    }

    private int pref(String key) {
        // getPreference returns an Object, hence the cast; a key never written gives the default
        // 0.
        return (int) CommonUtils.getPreference(context, key, 0);
    }

    /**
     * The watcher's logcat gives every line of the log, earlier tests' too, so the counter ends at
     * from plus the number of the tag's lines holding text.
     */
    private void awaitCounted(String key, String tag, String text, int from) throws Exception {
        int n = from;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("robolectric.logging")))) {
            // Log lines look like "I/tag: message", so the match starts at offset 2; for example
            // "I/gdt_action: LogAction success: PURCHASE" counts for tag gdt_action and text
            // PURCHASE.
            if (line.startsWith(tag + ": ", 2) && line.contains(text)) n++;
        }
        // At least one matching line is required, otherwise a counter that never moved would
        // already equal from and pass.
        assertTrue(n > from);
        // The counter may be written after this point, so it is polled up to 100 times at 100 ms,
        // about 10 seconds, before the final check.
        for (int i = 0; i < 100 && pref(key) != n; i++) Thread.sleep(100);
        assertEquals(n, pref(key));
    }

    @Test
    public void gdtChannelFromConfigReportsAndCounts() throws Exception {
        AdSystem ad = start();
        ad.onResume(null);
        ad.upRegister("mobile", "u1", true);
        ad.upPay(0.29, new JSONObject());
        // The purchase value 29 comes from 0.29 yuan; 0.29 * 100 is 28.999999999999996 in double,
        // so getting 29 shows the conversion rounds rather than truncates.
        assertEquals(Arrays.asList("init 1110000001 gdt_secret_key", "logAction START_APP {\"length_of_stay\":1}",
                "logAction REGISTER {\"username\":\"u1\"}", "logAction PURCHASE {\"value\":29}"), GDTAction.calls);
        awaitCounted("purchase_times", "gdt_action", "PURCHASE", 0);
    }

    @Test
    public void baiduChannelFromWalleReportsCentsAndCounts() throws Exception {
        WalleChannelReader.setChannel("baidu_7");
        AdSystem ad = start();
        ad.upActive(context);
        ad.upRegister("mobile", "u1", true);
        ad.upPay(0.29, new JSONObject().put("order_id", "o1"));
        ad.onRequestPermissionsResult(7, new String[0], new int[0]);
        // containsAll is used, so the order of calls and any extra calls made during init do not
        // affect the result; 0.29 again arrives as purchase_money 29, with order_id kept.
        assertTrue(BaiduAction.calls.containsAll(Arrays.asList("init 12345 baidu_secret_key", "logAction ACTIVATE_APP",
                "logAction START_APP", "logAction REGISTER {\"username\":\"u1\"}",
                "logAction PURCHASE {\"order_id\":\"o1\",\"purchase_money\":29}", "onRequestPermissionsResult 7")));
        // The text is the success line BaiduAction logs for ACTIVATE_APP, so one such line per
        // activation is counted.
        awaitCounted("active_times", "baidu_action", "ACTIVATE_APP 行为上报成功", 0);
    }

    @Test
    public void jrttChannelFromHumeReportsAndCounts() throws Exception {
        HumeSDK.setChannel("hume_1");
        AdSystem ad = start();
        ad.upActive(context);
        ad.setUserUniqueID("u1");
        ad.upRegister("mobile", "u1", true);
        ad.onPause(null);
        ad.onResume(null);
        ad.upPay(6, new JSONObject().put("amount", "6.9"));
        assertEquals(Arrays.asList("init 200001 jrtt_3", "setUserUniqueID u1", "register mobile true",
                "onPause", "onResume", "purchase 6 true"), AppLog.calls);
        // These three counters are read without waiting, so they are already stored when the calls
        // return; only jrtt_data_times goes through awaitCounted.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(pref("active_times"), pref("register_times"), pref("purchase_times")));
        // The watcher starts the count at -1.
        awaitCounted("jrtt_data_times", "Tea_log", "sender worked:true", -1);
    }

    @Test
    public void channelNamingNoPluginChangesNothing() throws Exception {
        // A Walle channel is set, but no ad plugin answers to it, so every event below must reach
        // no SDK.
        WalleChannelReader.setChannel("none_0");
        AdSystem ad = start();
        ad.upActive(context);
        ad.setUserUniqueID("u1");
        ad.upRegister("mobile", "u1", true);
        ad.upPay(6, new JSONObject().put("amount", "6"));
        ad.onResume(null);
        ad.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertTrue(GDTAction.calls.isEmpty() && BaiduAction.calls.isEmpty() && AppLog.calls.isEmpty());
        // An empty share_date file shows that no counter was written either.
        assertTrue(context.getSharedPreferences("share_date", 0).getAll().isEmpty());
    }

    @Test
    public void jrttSkipsAmountsUnderOneAndDropsCountOnFailedSend() throws Exception {
        // JrttAD is built directly, without start, so only its own upPay and log handling are
        // exercised.
        JrttAD jrtt = new JrttAD();
        // An amount of 0.99, below one, is dropped before it reaches GameReportHelper, so AppLog
        // records nothing.
        jrtt.upPay(0.99, new JSONObject().put("amount", "0.99"));
        assertTrue(AppLog.calls.isEmpty());
        jrtt.handleLogAction(context, "sender worked:true");
        // One successful send followed by one failed send leaves jrtt_data_times at 0.
        jrtt.handleLogAction(context, "sender worked:false");
        assertEquals(0, pref("jrtt_data_times"));
    }

    @Test
    public void sdkManagerReadsManifestAndTrimsCoreVersion() throws Exception {
        assertEquals("gdt_001", SDKManagerUtils.getChannel(context));
        // A key missing from the manifest meta-data gives the key itself back.
        assertEquals("NO_KEY", SDKManagerUtils.getMetaValues(context, "NO_KEY"));
        assertEquals(1, SDKManagerUtils.getVersionCode(context));
        assertEquals("1.0", SDKManagerUtils.getVersionName(context));
        assertEquals("azb", SDKManagerUtils.getAppName(context));
        assertEquals(0, SDKManagerUtils.getAssetsVersion(context));
        assertEquals(100, SDKManagerUtils.getSDKVersion(context));
        // A zip written at IOUtils.getDestPath holding res/raw/version makes getSDKVersion read
        // that file: "102\n" gives 102 in place of the 100 read before, so the trailing newline is
        // trimmed.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(IOUtils.getDestPath(context)))) {
            zip.putNextEntry(new ZipEntry("res/raw/version"));
            zip.write("102\n".getBytes());
        }
        assertEquals(102, SDKManagerUtils.getSDKVersion(context));
        // a manifest with no meta-data at all
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
        // With no meta-data at all, getChannel falls back to "qr1024" in place of the manifest's
        // "gdt_001".
        assertEquals("qr1024", SDKManagerUtils.getChannel(context));
    }
}
