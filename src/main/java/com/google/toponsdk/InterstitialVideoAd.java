/*
 * Runs a repeating full-screen video slot with static state and a Handler, following the same load
 * and show pattern as InterstitialAd. init loads and schedules the first show after
 * SHOW_INTERSTITIAL_FIXED_TIME ms. Each show_ad schedules the next show at the same interval, so
 * shows repeat for as long as the process lives. Each show either passes to VideoAd, depending on
 * a configured rate against a random number, or shows this slot's ad. Each scheduled show here
 * also pushes InterstitialAd's pending show back to the same delay.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.google.utils.JuHeParams;
import com.google.utils.MainUtils;
import com.google.utils.ReYunApi;
import com.google.utils.ReYunParams;
import com.google.utils.UmengApi;

public class InterstitialVideoAd implements ATInterstitialListener {
    public static Context mContext;
    public static ATInterstitial mInterstitialVideoAd;
    private static final int LOAD_AD = 0;
    private static final int SHOW_AD = 1;
    /**
     * Set true when playback reaches the end and reset to false on close.
     */
    public static boolean video_end = false;
    public static ATInterstitialListener mListener;
    private static String TAG = "InterstitialVideoAdActivity_juhe";
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD:
                    show_ad();
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;

        mListener = new InterstitialVideoAd();

        init();
    }

    private static void init() {
        load_ad();
        // SHOW_INTERSTITIAL_FIXED_TIME is parsed as a delay in milliseconds; a non-numeric value
        // throws NumberFormatException here and in show_ad.
        post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));
    }

    public static void show_ad() {
        // Rescheduling comes first, so the loop continues whichever branch runs below.
        post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));

        // A random value from get_random_int(0, 100) is compared with the configured rate; with a
        // rate of 30, any draw below 30 routes this show to VideoAd.
        if (Integer.parseInt(JuHeParams.REWARD_VIDEO_RATE_IN_INTER_VIDEO) > MainUtils.get_random_int(0, 100)) {
            VideoAd.post_show_ad_by_type(500, -1);
        } else {
            // load_ad in init has already set mInterstitialVideoAd, so it is non-null once
            // onCreate has run.
            if (mInterstitialVideoAd.isAdReady()) {
                mInterstitialVideoAd.show((Activity) mContext);
            } else {
                // On a miss the label is reset so the next show is not tagged with a stale label,
                // and a new load begins.
                UmengApi.event_label = "normal";
                load_ad();
            }
        }

    }

    public static void load_ad() {
        // A new ATInterstitial on every call replaces the previous one, using the video placement
        // ID.
        mInterstitialVideoAd = new ATInterstitial(mContext, JuHeParams.VIDEO_ID);
        mInterstitialVideoAd.setAdListener(mListener);
        // A "0" ID or a need_full_video flag of "0" skips the request and rechecks every 3000 ms.
        if (JuHeParams.VIDEO_ID.equals("0") || JuHeParams.need_full_video.equals("0")) {
            post_load_ad(3000);
        } else {
            mInterstitialVideoAd.load();
        }
    }

    public static void post_show_ad() {
        // A 1 ms delay shows almost at once but still goes through the Handler, so it replaces any
        // pending show.
        post_show_ad(1);
    }

    public static void post_show_ad(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);

        // Each call also moves InterstitialAd's pending show to SHOW_INTERSTITIAL_FIXED_TIME from
        // now, so that slot is pushed back each time this one is scheduled.
        InterstitialAd.post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));
    }

    public static void post_load_ad(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.w(TAG, "onInterstitialAdLoaded");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Log.w(TAG, "onInterstitialAdLoadFail : " + adError.printStackTrace());
        // Retry after 10000 ms through load_ad.
        post_load_ad(10000);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClicked");
        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_CLICK", UmengApi.event_label);
        if (entity != null) {
            ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdShow");

        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_SHOW", UmengApi.event_label);
        if (entity != null) {
            Log.d(TAG, "entity.getNetworkPlacementId() : " + entity.getNetworkPlacementId());
            Log.d(TAG, "entity.getNetworkFirmId() : " + entity.getNetworkFirmId());
            Log.d(TAG, "entity.getSubChannel() : " + entity.getSubChannel());
            ReYunApi.on_ad_show(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId(), "1");
        }

        // Reports EVENT_REWARD_VIDEO through reyun_event_only_once, passing
        // REYUN_FULL_VIDEO_EVENT_START_NUM parsed as an int.
        ReYunApi.reyun_event_only_once(ReYunParams.EVENT_REWARD_VIDEO, Integer.parseInt(JuHeParams.REYUN_FULL_VIDEO_EVENT_START_NUM));
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClose");
        // Reload 2000 ms after close so the next scheduled show can find a ready ad.
        post_load_ad(2000);
        video_end = false;

        UmengApi.event_label = "normal";
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        video_end = true;
        Log.w(TAG, "onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.w(TAG, "onInterstitialAdVideoError");
    }
}
