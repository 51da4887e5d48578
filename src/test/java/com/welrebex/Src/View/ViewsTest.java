/*
 * Robolectric tests of four views built in a plain Activity: SplashView, TipsView, MaskView and
 * AdaptationView. Each view is added to a FrameLayout so that a view removing itself shows up as a
 * child count of 0. The splash test covers progress visibility, text and a repeated close; the
 * tips test checks both buttons' pressed tint and the answer each passes to its callback; the mask
 * test reads back which drawable resource each image was created from; the adaptation test lays
 * out a box in given spaces and checks where its child lands.
 */
package com.welrebex.Src.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dtclyx.azb.R;
import com.sp.sdk.logic.Tips;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own activity and root.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    @Test
    public void splashShowsProgressAndTextThenClosesOnce() {
        SplashView splash = new SplashView(activity);
        root.addView(splash);
        View bg = splash.findViewById(R.id.rl_wx_login);
        ProgressBar bar = splash.findViewById(R.id.rlayout_qq);
        // Progress 40 shows both the background and the bar; progress 0 hides them as INVISIBLE,
        // not GONE.
        splash.setProgress(40);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        splash.setProgress(0);
        assertEquals(View.INVISIBLE, bg.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        splash.setText("加载中");
        assertEquals("加载中", ((TextView) splash.findViewById(R.id.notification_background)).getText().toString());
        splash.close();
        assertEquals(0, root.getChildCount());
        // A second close on an already removed splash must not throw.
        splash.close();
    }

    @Test
    public void tipsButtonsDarkenWhilePressedThenAnswerAndLeave() {
        List<Boolean> answers = new ArrayList<>();
        // chronometer is pressed first, then clean_text, each on a fresh TipsView.
        for (int id : new int[] {R.id.chronometer, R.id.clean_text}) {
            TipsView tips = new TipsView(activity, Tips.TIPS_AGREE_STARTUP_PRIVACY, answers::add);
            root.addView(tips);
            assertEquals(Tips.TIPS_AGREE_STARTUP_PRIVACY, ((TextView) tips.findViewById(R.id.ll_float_share)).getText().toString());
            Button button = tips.findViewById(id);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // While pressed the button's background carries a colour filter, and releasing clears
            // it.
            assertNotNull(button.getBackground().getColorFilter());
            // On the first pass nothing has answered yet; on the second, answers already holds the
            // first view's false, hence the or.
            assertTrue(answers.isEmpty() || id == R.id.clean_text);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertNull(button.getBackground().getColorFilter());
            // After release the tips view has removed itself from root.
            assertEquals(0, root.getChildCount());
        }
        // The refuse button answered false and the agree button true, in press order.
        assertEquals(Arrays.asList(false, true), answers);
    }

    private static final int[] IMAGES = {R.id.mask_top, R.id.mask_bottom, R.id.percent, R.id.phone_login_module};

    private static int[] images(MaskView mask) {
        int[] res = new int[IMAGES.length];
        for (int i = 0; i < res.length; i++) {
            // The shadow reports the resource id each image's drawable was loaded from, so images
            // compare by resource.
            res[i] = shadowOf(((ImageView) mask.findViewById(IMAGES[i])).getDrawable()).getCreatedFromResId();
        }
        return res;
    }

    @Test
    public void maskStartsDisabledWithTypeOneImagesAndSwapsThem() {
        int[] typeOne = {R.drawable.ic_next_blue, R.drawable.ic_navigate_blue, R.drawable.ic_navigate_blue_close, R.drawable.ic_navigate_close};
        MaskView mask = new MaskView(activity);
        View text = mask.findViewById(R.id.positive_text);
        // The mask starts disabled, with its text hidden, until mask(2) shows the text.
        assertFalse(mask.isEnabled());
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertArrayEquals(typeOne, images(mask));
        mask.mask(2);
        assertEquals(View.VISIBLE, text.getVisibility());

        mask.reImage(2);
        assertArrayEquals(new int[] {R.drawable.ic_navigate_before, R.drawable.main_mask_bottom, R.drawable.ic_login_wx_white, R.drawable.ic_message_white}, images(mask));
        ImageView top = mask.findViewById(R.id.mask_top);
        top.setImageDrawable(null);
        mask.reImage(2);
        // Asking again for type 2 leaves the cleared image empty rather than loading it again.
        assertNull(top.getDrawable());
        mask.reImage(1);
        // Switching back to type 1 restores all four original images.
        assertArrayEquals(typeOne, images(mask));
    }

    @Test
    public void adaptationCentresARatioBoxInTallAndWideSpaces() {
        // {space left, top, width, height, then the child's left, top, width, height} at 16/9
        int[][] cases = {{0, 0, 1000, 1900, 0, 61, 1000, 1777}, {0, 0, 1900, 1000, 669, 0, 562, 1000}, {30, 40, 1000, 1900, 0, 61, 1000, 1777}};
        for (int[] c : cases) {
            AdaptationView view = new AdaptationView(activity);
            View child = new View(activity);
            view.addView(child);
            view.layout(c[0], c[1], c[0] + c[2], c[1] + c[3]);
            // At 16/9, a 1000x1900 space gives height 1000*16/9 = 1777 and top (1900-1777)/2 = 61;
            // 1900x1000 gives width 1000*9/16 = 562 and left (1900-562)/2 = 669. The offset at
            // 30,40 changes nothing, as child positions are relative to the box.
            assertArrayEquals(new int[] {c[4], c[5], c[6], c[7]}, new int[] {child.getLeft(), child.getTop(), child.getWidth(), child.getHeight()});
        }
    }
}
