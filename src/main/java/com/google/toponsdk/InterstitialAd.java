/*
 * Manages one interstitial ad slot through static state and a Handler. onCreate stores the Context
 * and a listener instance, starts a load and can schedule a show. Every delayed load or show goes
 * through the Handler, and a new request replaces any pending one of the same kind. show_ad shows
 * a ready ad or falls back to NativeInterAd. The listener callbacks retry failed loads after 10 s,
 * reload 2 s after close and hide the banner while the ad is on screen. onCreate must run before
 * any other method because mContext and mListener are read everywhere.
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
import com.google.utils.ReYunApi;
import com.google.utils.UmengApi;

public class InterstitialAd implements ATInterstitialListener {
    public static Context mContext;
    public static ATInterstitial mInterstitialAd;
    private static final int LOAD_AD = 0;
    private static final int SHOW_AD = 1;
    public static ATInterstitialListener mListener;
    private static String TAG = "InterstitialAdActivity_juhe";
    /**
     * LOAD_AD and SHOW_AD messages dispatch to load_ad and show_ad, so delayed work runs on this
     * Handler's thread rather than on the caller's.
     */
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

        mListener = new InterstitialAd();

        init();
        // Optional startup show, scheduled 4000 ms after the first load request was sent.
        if (JuHeParams.NEED_ONCREATE_INTER.equals("1")) {
            post_show_ad(4000);
        }
    }

    private static void init() {
        load_ad();
    }

    public static void show_ad() {
        Log.e(TAG, "show_ad");
        // When no ad object exists yet, the native interstitial is asked to show instead.
        if (mInterstitialAd == null) {
            NativeInterAd.post_show_ad();
        } else {
            if (mInterstitialAd.isAdReady()) {
                Log.e(TAG, "mInterstitialAd.isAdReady");
                // The cast requires mContext to be an Activity; an Application context passed to
                // onCreate makes this throw ClassCastException.
                mInterstitialAd.show((Activity) mContext);
            } else {
                // Not ready: start a fresh load for next time and show the native fallback now.
                load_ad();
                NativeInterAd.post_show_ad();
            }
        }
    }

    public static void load_ad() {
        // Each call builds a new ATInterstitial, dropping the previous object and any ad it held,
        // and re-attaches the shared listener.
        mInterstitialAd = new ATInterstitial(mContext, JuHeParams.INTERSTITIAL_ID);
        mInterstitialAd.setAdListener(mListener);
        // If the placement ID or the need_inter flag is "0", no request is sent; the check repeats
        // every 3000 ms, so loading starts once the config no longer says "0".
        if (JuHeParams.INTERSTITIAL_ID.equals("0") || JuHeParams.need_inter.equals("0")) {
            post_load_ad(3000);
        } else {
            mInterstitialAd.load();
        }
    }

    public static void post_show_ad() {
        post_show_ad(500);
    }

    public static void post_show_ad(long delay_time) {
        // Removing first collapses repeated calls into one pending show; calls at 0 ms with 4000
        // and at 100 ms with 500 leave a single show at 600 ms.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void post_load_ad(long delay_time) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }

    public static void onResume() {
        if (JuHeParams.NEED_RESUME_INTER.equals("1")) {
            // Resume show fires 2000 ms later, and only when NEED_RESUME_INTER is "1".
            post_show_ad(2000);
        }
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
        // Retry after 10000 ms; the retry goes through load_ad and so creates a new
        // ATInterstitial.
        post_load_ad(10000);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClicked");
        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_CLICK", UmengApi.event_label);
        if (entity != null) {
            ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdShow");

        // The banner is hidden while the interstitial covers the screen and restored in
        // onInterstitialAdClose.
        BannerAd.set_banner_visible(false);

        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_SHOW", UmengApi.event_label);
        if (entity != null) {
            ReYunApi.on_ad_show(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId(), "1");
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClose");
        // Reload 2000 ms after close so that an ad is ready for the next show.
        post_load_ad(2000);
        BannerAd.set_banner_visible(true);

        // The label is reset so later events are not tagged with the label used for this show.
        UmengApi.event_label = "normal";
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.w(TAG, "onInterstitialAdVideoError");
    }
}
