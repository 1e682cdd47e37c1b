/*
 * Exercises the in-game ads by starting UnityPlayerActivity under Robolectric and stepping the
 * main looper through the timers of BannerAd, InterstitialAd, NativeInterAd, VideoAd and
 * InterstitialVideoAd. Outcomes are read from recording lists: MobclickAgent keeps events and
 * sessions, Tracking keeps ad shows, clicks and events, and UnityPlayer keeps the messages sent to
 * the game. Those lists and the JuHeParams placements and switches are statics, so setUp resets
 * them before every test to keep one test's records and settings out of the next.
 */
package com.google.toponsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdView;
import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.google.utils.JuHeParams;
import com.google.utils.ReYunApi;
import com.google.utils.ReYunParams;
import com.google.utils.RewardUtils;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** In-game ads driven from the game stand-in, as a game's scripts start them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    // The ad SDK stand-in serves these placements from networks 3 (baidu), 2 (csj) and 5 (sigmob).
    private static final String INTER = "standin_inter_0001";
    private static final String NATIVE = "standin_native_inter_0001";
    private static final String BANNER = "standin_banner_0001";

    /**
     * Kept so a test can pause and resume the game after startGame.
     */
    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void setUp() {
        MobclickAgent.events.clear();
        MobclickAgent.sessions.clear();
        Tracking.ad_shows.clear();
        Tracking.ad_clicks.clear();
        Tracking.events.clear();
        UnityPlayer.messages.clear();
        // VideoAd holds its loaded ad and pending reward type in statics; -1 is the
        // no-pending-reward value the rewarded test expects after a payout.
        VideoAd.mRewardVideoAd = null;
        VideoAd.reward_type = -1;
        JuHeParams.BANNER_ID = BANNER;
        JuHeParams.INTERSTITIAL_ID = INTER;
        JuHeParams.NATIVE_INTER_ID = NATIVE;
        JuHeParams.VIDEO_ID = "standin_full_video_0001";
        JuHeParams.REWARD_VIDEO_ID = "standin_reward_video_0001";
        // Intervals are strings in ms: a 30 s banner reload and a 180 s interstitial cycle keep
        // timed shows out of short tests, and rate 0 keeps the cycle on the full-screen video.
        JuHeParams.BANNER_SHOW_INTERNAL = "30000";
        JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME = "180000";
        JuHeParams.REWARD_VIDEO_RATE_IN_INTER_VIDEO = "0";
        // Off so nothing shows on create or resume unless a test turns it on.
        JuHeParams.NEED_ONCREATE_INTER = "0";
        JuHeParams.NEED_RESUME_INTER = "0";
        JuHeParams.NEED_CROSS_PROMOTION = "0";
        JuHeParams.need_banner = "1";
        JuHeParams.need_inter = "1";
        JuHeParams.need_full_video = "1";
        JuHeParams.need_reward_video = "1";
        // A start count of 0 lets the video events report from the first play.
        JuHeParams.REYUN_FULL_VIDEO_EVENT_START_NUM = "0";
        JuHeParams.REYUN_REWARD_VIDEO_EVENT_START_NUM = "0";
    }

    private UnityPlayerActivity startGame() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return controller.get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * True if any recorded event has this id in its first slot; the rest of the record is not
     * checked.
     */
    private static boolean umeng(String event_id) {
        for (String[] e : MobclickAgent.events) {
            if (e[0].equals(event_id)) return true;
        }
        return false;
    }

    /**
     * Matches whole records, so field count and order must agree, e.g. network, placement and "1"
     * for a show.
     */
    private static boolean contains(List<String[]> records, String... record) {
        for (String[] r : records) {
            if (Arrays.equals(r, record)) return true;
        }
        return false;
    }

    @Test
    public void bannerSitsWhereConfiguredAndShowsOnlyWhenRealNameRecordedAndEnabled() {
        // Banner at the top, landscape position 2, reloading every 5 s; together these give the
        // window TOP|RIGHT gravity.
        JuHeParams.BANNER_IN_TOP = "1";
        JuHeParams.BANNER_LANDSCAPE_POSTION = "2";
        JuHeParams.BANNER_SHOW_INTERNAL = "5000";
        startGame();
        idle(4000); // window built after 3 s, first load 1 s later

        WindowManager.LayoutParams window = (WindowManager.LayoutParams) BannerAd.mAdContainer.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, window.gravity);
        // Built but hidden: nothing shows while HAS_REAL_NAME_VERIFY is unset.
        assertEquals(View.GONE, BannerAd.mAdContainer.getVisibility());
        assertFalse(umeng("EVENT_BANNER_SHOW"));

        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "HAS_REAL_NAME_VERIFY", true, "my_pre");
        idle(15000); // next reload: 5 s plus up to 10 s
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
        assertTrue(umeng("EVENT_BANNER_SHOW"));
        // The show is recorded with the network name, the placement and "1".
        assertTrue(contains(Tracking.ad_shows, "sigmob", BANNER, "1"));

        // Clicking the ad view hides the container until the next reload, 5 s later.
        BannerAd.mBannerView.getChildAt(0).performClick();
        assertEquals(View.GONE, BannerAd.mAdContainer.getVisibility());
        assertTrue(umeng("EVENT_BANNER_CLICK"));
        assertTrue(contains(Tracking.ad_clicks, "sigmob", BANNER));

        idle(5000);
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
        // A placement id of "0" hides the banner at the next reload.
        JuHeParams.BANNER_ID = "0";
        idle(15000);
        assertEquals(View.GONE, BannerAd.mAdContainer.getVisibility());

        JuHeParams.BANNER_ID = BANNER;
        idle(3000);
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
        // need_banner "0" hides it the same way.
        JuHeParams.need_banner = "0";
        idle(15000);
        assertEquals(View.GONE, BannerAd.mAdContainer.getVisibility());
    }

    @Test
    public void interstitialShowsWhenReadyElseNativeInterstitialWithLateCloseButton() {
        UnityPlayerActivity game = startGame();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // One second for the first ad loads.
        idle(1000);

        // The show is posted to the looper, so 500 ms passes before the checks.
        InterstitialAd.post_show_ad();
        idle(500);
        assertTrue(umeng("EVENT_INTERSTITIAL_AD_SHOW"));
        assertTrue(contains(Tracking.ad_shows, "baidu", INTER, "1"));
        // The interstitial is the decor view's topmost child; clicking it records the click.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertTrue(umeng("EVENT_INTERSTITIAL_AD_CLICK"));
        assertTrue(contains(Tracking.ad_clicks, "baidu", INTER));
        idle(5000); // played and closed: not ready until the reload 2 s later

        // With the interstitial not yet reloaded, an ATNativeAdView is added to the decor view
        // instead.
        InterstitialAd.post_show_ad();
        idle(1000);
        ATNativeAdView nativeView = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ATNativeAdView) nativeView = (ATNativeAdView) decor.getChildAt(i);
        }
        assertNotNull(nativeView);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        assertTrue(umeng("EVENT_NATIVE_INTER_AD_SHOW"));
        assertTrue(contains(Tracking.ad_shows, "csj", NATIVE, "1"));
        assertEquals(1, nativeView.getChildCount()); // no close button yet

        ((ViewGroup) nativeView.getChildAt(0)).getChildAt(0).performClick(); // the title
        assertTrue(umeng("EVENT_NATIVE_INTER_AD_CLICK"));
        assertTrue(contains(Tracking.ad_clicks, "csj", NATIVE));

        // After 3 s a close ImageView is appended as the view's last child.
        idle(3000);
        View close = nativeView.getChildAt(nativeView.getChildCount() - 1);
        assertTrue(close instanceof ImageView);
        // Closing detaches the view and drops the held native ad; the reload brings one back
        // within 500 ms.
        close.performClick();
        assertNull(nativeView.getParent());
        assertNull(NativeInterAd.atNatives.getNativeAd());
        idle(500); // close reloads
        assertNotNull(NativeInterAd.atNatives.getNativeAd());
    }

    @Test
    public void onCreateInterstitialShowsFourSecondsAfterGameOpensOnlyWhenSwitchedOn() {
        // Off by default: no interstitial in the first 5 s.
        startGame();
        idle(5000);
        assertFalse(umeng("EVENT_INTERSTITIAL_AD_SHOW"));

        JuHeParams.NEED_ONCREATE_INTER = "1";
        // Switched on, a second game start shows it between 3.5 s and 4.5 s, i.e. 4 s after
        // opening.
        startGame();
        idle(3500);
        assertFalse(umeng("EVENT_INTERSTITIAL_AD_SHOW"));
        idle(1000);
        assertTrue(umeng("EVENT_INTERSTITIAL_AD_SHOW"));
    }

    @Test
    public void rewardedVideoClosedAfterPlayRewardsGameAndNotReadySkips() {
        startGame();
        VideoAd.post_show_ad(500); // before the first load, 1 s after start
        idle(1000);
        // With no ad loaded, the game receives METHOD_SKIP_REWARD with "1".
        assertTrue(contains(UnityPlayer.messages, RewardUtils.GAME_OBJECT, RewardUtils.METHOD_SKIP_REWARD, "1"));
        UnityPlayer.messages.clear();

        // Type 7 comes back as the reward value when the ad closes after play; nothing reaches the
        // game while it plays.
        VideoAd.post_show_ad_by_type(0, 7);
        idle(0);
        assertTrue(umeng("EVENT_REWARD_VIDEO_SHOW"));
        assertTrue(UnityPlayer.messages.isEmpty());
        idle(5000);
        assertTrue(contains(UnityPlayer.messages, RewardUtils.GAME_OBJECT, RewardUtils.METHOD_GIVE_REWARD, "7"));
        // reward_type is cleared to -1 once the reward is paid.
        assertEquals(-1, VideoAd.reward_type);

        VideoAd.post_show_ad(0); // reload is still 2 s away
        idle(0);
        assertTrue(contains(UnityPlayer.messages, RewardUtils.GAME_OBJECT, RewardUtils.METHOD_SKIP_REWARD, "1"));
        // Two messages in all: the reward and this skip.
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void interstitialVideoCycleHandsConfiguredShareToRewardedVideo() {
        // A 60 s cycle with all of it handed to rewarded video: at 60.5 s the rewarded video has
        // shown and the full video has not.
        JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME = "60000";
        JuHeParams.REWARD_VIDEO_RATE_IN_INTER_VIDEO = "100";
        startGame();
        idle(60500);
        assertTrue(umeng("EVENT_REWARD_VIDEO_SHOW"));
        assertFalse(umeng("EVENT_FULL_VIDEO_SHOW"));
        idle(5000);
        assertTrue(UnityPlayer.messages.isEmpty()); // the cycle's video carries no reward

        // At rate 0 the next cycle, 60 s later, uses the full video instead.
        JuHeParams.REWARD_VIDEO_RATE_IN_INTER_VIDEO = "0";
        MobclickAgent.events.clear();
        idle(60000);
        assertTrue(umeng("EVENT_FULL_VIDEO_SHOW"));
        assertFalse(umeng("EVENT_REWARD_VIDEO_SHOW"));

        MobclickAgent.events.clear();
        new InterstitialVideoAd().onInterstitialAdShow(null); // a show the SDK gives no ad info for
        assertTrue(umeng("EVENT_FULL_VIDEO_SHOW"));
    }

    @Test
    public void reyunEventFiresOnceFromConfiguredCount() {
        startGame();
        // Four calls with count 3: nothing after the first two, one event on the third, none on
        // the fourth, so the list holds it exactly once.
        ReYunApi.reyun_event_only_once("test_event", 3);
        ReYunApi.reyun_event_only_once("test_event", 3);
        assertFalse(Tracking.events.contains("test_event"));
        ReYunApi.reyun_event_only_once("test_event", 3);
        ReYunApi.reyun_event_only_once("test_event", 3);
        assertEquals(Arrays.asList("test_event"), Tracking.events);

        // The rewarded video reports its event on the first play with the start count 0.
        idle(1000);
        VideoAd.post_show_ad(0);
        idle(0);
        assertTrue(Tracking.events.contains(ReYunParams.EVENT_REWARD_VIDEO));
    }

    @Test
    public void gameLifecycleReachesAnalytics() {
        startGame();
        // setup() runs the game to resumed, recording one resume; each pause and resume adds an
        // entry and sets JuHeParams.onPause.
        assertEquals(Arrays.asList("resume"), MobclickAgent.sessions);
        assertFalse(JuHeParams.onPause);
        controller.pause();
        assertTrue(JuHeParams.onPause);
        controller.resume();
        assertFalse(JuHeParams.onPause);
        assertEquals(Arrays.asList("resume", "pause", "resume"), MobclickAgent.sessions);
    }
}
