/*
 * Robolectric tests of LaunchActivity's first screen. start initialises the SDK through
 * SdkTestSupport, builds the activity and prints the splash and privacy-tip layout, then returns
 * the layout root that both tests press buttons on. One test agrees, checks the ad channel, logs
 * in through the SPLogin dialog and confirms leaving through MainDialog; the other refuses and
 * expects the activity to finish with no dialog shown. Because leaving ends the process, trapExit
 * installs a SecurityManager that turns the exit into a SecurityException, and tearDown removes it
 * after every test.
 */
package com.welrebex.Src.View;

import static com.sp.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.sdk.R;
import com.sp.sdk.SdkTestSupport;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.view.SPLogin;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a person sees it. `mvn -B -q test -Dtest=LaunchActivityTest` prints each step.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** finishAllActivities ends the process; here that exit is turned into an exception. */
    @SuppressWarnings("removal")
    private static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exiting throws, with a message such
            // as "exit 0".
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void tearDown() {
        // Clears the manager set by trapExit, so the next test starts with none.
        System.setSecurityManager(null);
    }

    private static void press(View button) {
        // A down then an up event, because the tip buttons answer on release, not on the touch
        // alone.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void show(String step) {
        System.out.println("[start] " + step);
    }

    private static ViewGroup start() throws Exception {
        SdkTestSupport.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The first child of the content view is the layout root; its child 0 is the splash and
        // child 1 the view beneath it.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        show("screen: " + root.getChildAt(0).getClass().getSimpleName() + " under " + root.getChildAt(1).getClass().getSimpleName());
        // ll_float_share holds the privacy tip text, and chronometer and clean_text are the refuse
        // and agree buttons.
        show("tip: " + ((TextView) root.findViewById(R.id.ll_float_share)).getText().toString().trim());
        show("buttons: " + ((TextView) root.findViewById(R.id.chronometer)).getText() + " / " + ((TextView) root.findViewById(R.id.clean_text)).getText());
        return root;
    }

    @Test
    public void agreeStartsTheSdkAndLoginClosesTheSplash() throws Exception {
        ViewGroup root = start();
        Activity activity = (Activity) root.getContext();
        View splash = root.getChildAt(0);
        // clean_text is the agree button; agreeing is what sets AdSystem.channel, here to the gdt
        // plugin.
        press(root.findViewById(R.id.clean_text));
        show("agreed: ad plug-in for the channel: " + AdSystem.channel);
        assertEquals(AdSystem.gdt, AdSystem.channel);

        // Agreeing also opens the login dialog, found as the latest dialog shown.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof SPLogin && login.isShowing());
        show("login dialog open");
        ((EditText) login.findViewById(R.id.sp_login_account)).setText("player1");
        ((EditText) login.findViewById(R.id.sp_login_password)).setText("secret");
        login.findViewById(R.id.sp_login_btn).performClick();
        // The splash is detached once login succeeds, which may happen later, so this waits for
        // its parent to become null.
        waitFor(() -> splash.getParent() == null);
        show("logged in as player1; splash closed");

        activity.onBackPressed();
        MainDialog exit = (MainDialog) ShadowDialog.getLatestDialog();
        show("back: " + ((TextView) exit.findViewById(R.id.sp_dialog_tip)).getText());
        // Installed only now, because confirming the exit dialog ends the process.
        trapExit();
        try {
            exit.findViewById(R.id.sp_dialog_confirm).performClick();
        } catch (SecurityException e) {
            show("rest chosen: " + e.getMessage());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseEndsTheApp() throws Exception {
        ViewGroup root = start();
        trapExit();
        try {
            // chronometer is the refuse button, and refusing ends the process at once, so the trap
            // is already set.
            press(root.findViewById(R.id.chronometer));
        } catch (SecurityException e) {
            show("refused: " + e.getMessage());
        }
        assertTrue(((Activity) root.getContext()).isFinishing());
        // No dialog was ever shown: refusing leaves before the login dialog would open.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
