/*
 * Tests the cross-promotion float window. CrossPromotion.onCreate looks for .mp4 files in the
 * app's external ad_res directory and skips the one named after the filter package. It plays the
 * rest in turn in a VideoView inside a DiyFloatWindowFramework window, and a click opens the
 * market page for the package named by the playing file. A completion moves to the next video
 * after 1 s, an error or an empty list waits the configured delay, and the window hides when
 * nothing is left. The second test drives DiyFloatWindowFramework directly with synthetic touches
 * to check dragging and the CROSS_PROMOTION_FLOAT_CAN_MOVE switch.
 */
package com.google.toponsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.privacy.utils.ViewUtils;
import com.google.utils.DiyFloatWindowFramework;
import com.google.utils.JuHeParams;
import com.google.utils.VideoViewForVideoADUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    /**
     * The wait in ms, 10 minutes, given to the config as a string; the test steps exactly up to it
     * and past it.
     */
    private static final long DELAY = 600000;
    private Activity activity;

    @Before
    public void setUp() {
        // Position and size are in dp; the assertions convert them with ViewUtils.dip2px.
        JuHeParams.CROSS_PROMOTION_POS_X = 20;
        JuHeParams.CROSS_PROMOTION_POS_Y = 40;
        JuHeParams.CROSS_PROMOTION_WIDTH = 100;
        JuHeParams.CROSS_PROMOTION_HEIGHT = 150;
        JuHeParams.CROSS_PROMOTION_FILTER_PACKAGE = "com.skip.me";
        JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME = "" + DELAY;
        JuHeParams.CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY = "1";
        JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE = "1";
        // Static video view and failure flag, reset so nothing from an earlier test carries over.
        ReflectionHelpers.setStaticField(VideoViewForVideoADUtils.class, "videoView", null);
        ReflectionHelpers.setStaticField(VideoViewForVideoADUtils.class, "play_video_fail", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a 3-byte file; its content doesn't matter because the shadow VideoView only records
     * the path.
     */
    private File video(String name) throws Exception {
        File file = new File(activity.getExternalFilesDir("ad_res"), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{0, 1, 2});
        out.close();
        return file;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * File name of the path last set on the shared VideoView.
     */
    private static String playing() {
        String path = ((ShadowVideoView) shadowOf(VideoViewForVideoADUtils.get_video_view())).getVideoPath();
        return new File(path).getName();
    }

    @Test
    public void playsUnfilteredVideosInTurnInTheFloatWindow() throws Exception {
        File a = video("com.a.game.mp4");
        File b = video("com.b.game.mp4");
        video("com.skip.me.mp4");
        CrossPromotion.onCreate(activity);
        // Runs tasks already due, including the immediate show that NEED_SHOW_IMMEDIATELY "1" asks
        // for.
        idle(0);

        FrameLayout frame = CrossPromotion.float_window.get_float_frameLayout();
        assertEquals(View.VISIBLE, frame.getVisibility());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) frame.getLayoutParams();
        assertEquals(ViewUtils.dip2px(activity, 20), lp.x);
        assertEquals(ViewUtils.dip2px(activity, 40), lp.y);
        View videoView = frame.getChildAt(0);
        assertEquals(ViewUtils.dip2px(activity, 100), videoView.getLayoutParams().width);
        assertEquals(ViewUtils.dip2px(activity, 150), videoView.getLayoutParams().height);
        assertEquals("com.a.game.mp4", playing());

        // The package is the file name without .mp4: com.a.game.mp4 gives details?id=com.a.game.
        frame.performClick();
        assertEquals("market://details?id=com.a.game",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        ShadowVideoView shadow = shadowOf(VideoViewForVideoADUtils.get_video_view());
        // The next video starts exactly 1000 ms after completion: still a at 999 ms, b at 1000.
        shadow.getOnCompletionListener().onCompletion(null);
        idle(999);
        assertEquals("com.a.game.mp4", playing());
        idle(1);
        assertEquals("com.b.game.mp4", playing());

        // After an error the next video (the filtered one skipped) waits the configured delay.
        shadow.getOnErrorListener().onError(null, 1, 0);
        // b is the last unfiltered file, so the list wraps past com.skip.me back to a.
        idle(DELAY - 1);
        assertEquals("com.b.game.mp4", playing());
        idle(1);
        assertEquals("com.a.game.mp4", playing());

        // No video left: the window closes and the check comes back after the delay.
        assertTrue(a.delete() && b.delete());
        shadow.getOnCompletionListener().onCompletion(null);
        idle(DELAY);
        assertEquals(View.GONE, frame.getVisibility());
        // A file added while the window is closed is found at the next check, DELAY later, and the
        // window reopens on it.
        video("com.b.game.mp4");
        idle(DELAY);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("com.b.game.mp4", playing());
    }

    // The finger is at screen x rawX; a window that follows it sees it at its own x 1.
    private static void touch(View view, int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        // obtain sets both raw and local x to rawX; offsetLocation then moves only the local x to
        // 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 1, 0);
        event.offsetLocation(1 - rawX, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // DOWN, ten MOVEs of step px each, UP.
    private static void drag(View view, int step) {
        // The total move is 10 × step, e.g. 30 px for a step of 3.
        touch(view, MotionEvent.ACTION_DOWN, 1);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 1 + i * step);
        }
        touch(view, MotionEvent.ACTION_UP, 1 + 10 * step);
    }

    /**
     * At xhdpi one dp is two px, so the default 10 dp left offset reads as x 20.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void floatWindowShowsClosesAndDragsOnlyWhenAllowed() {
        // the one-argument window: 10 dp from the left, half the screen's height down
        DiyFloatWindowFramework left = new DiyFloatWindowFramework(activity);
        left.onCreate();
        left.showFloatWindows();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) left.get_float_frameLayout().getLayoutParams();
        assertEquals(20, at.x);
        // Allows 2 px either side of half the screen height for rounding.
        assertTrue(at.y + " px", Math.abs(at.y - activity.getResources().getDisplayMetrics().heightPixels / 2) <= 2);

        DiyFloatWindowFramework window = new DiyFloatWindowFramework(activity, 10, 20, 100, 150);
        window.onCreate();
        FrameLayout frame = window.get_float_frameLayout();
        final int[] clicks = {0};
        frame.setOnClickListener(v -> clicks[0]++);
        window.showFloatWindows();
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Show and close toggle the visibility of the same frame.
        window.closeFloatWindows();
        assertEquals(View.GONE, frame.getVisibility());
        window.showFloatWindows();
        assertEquals(View.VISIBLE, frame.getVisibility());

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) frame.getLayoutParams();
        int startX = lp.x;
        // A 30 px drag moves lp.x by exactly 30, and its UP is consumed, so the click listener
        // does not fire.
        drag(frame, 3);
        idle(0);
        assertEquals(startX + 30, lp.x);
        assertEquals(0, clicks[0]);

        // Fixed window: the same gesture moves nothing, and its UP is not consumed, so it clicks.
        JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE = "0";
        drag(frame, 3);
        idle(0);
        assertEquals(startX + 30, lp.x);
        assertEquals(1, clicks[0]);
    }
}
