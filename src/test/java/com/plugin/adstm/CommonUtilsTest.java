/*
 * Exercises CommonUtils' preference and asset helpers against the Robolectric application context.
 * It covers a counter that grows with each call, values that are read back with the type of their
 * default, writes that are skipped, a refused default type, and a missing asset.
 */
package com.plugin.adstm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countersStartAtOneAndKeepTheirType() {
        CommonUtils.saveTimes("active_times", context);
        CommonUtils.saveTimes("active_times", context);
        // After two saveTimes calls on an absent key the value reads 2, so a missing counter
        // starts at one and each call adds one; the int default picks the int reader.
        assertEquals(2, CommonUtils.getPreference(context, "active_times", 0));
        CommonUtils.savePreference(context, "stamp", 5L);
        // The 0L default makes the long come back as a long rather than an int.
        assertEquals(5L, CommonUtils.getPreference(context, "stamp", 0L));
        // An unsupported type is not written, so the default comes back.
        CommonUtils.savePreference(context, "skipped", new Object());
        assertEquals("none", CommonUtils.getPreference(context, "skipped", "none"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedDefaultIsRefused() {
        // A double default matches none of the readers, so getPreference throws instead of
        // returning it.
        CommonUtils.getPreference(context, "key", 1.5d);
    }

    @Test
    public void missingAssetGivesNull() {
        // A properties asset that cannot be opened gives null rather than an exception.
        assertNull(CommonUtils.getAssetPropConfig(context, "no_such.properties"));
    }
}
