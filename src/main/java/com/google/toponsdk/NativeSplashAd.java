/*
 * Displays a native ad as a splash screen laid over the window of the activity that
 * SplashAdActivity passes in. It hands control back through splash_instance.toNextActivity when
 * loading fails, no ad is available, or the ad is closed. The steps run in order: onCreate stores
 * the context and calls init, init builds the ATNative loader and calls load_ad, the loaded
 * callback posts SHOW_AD 500 ms later, and show_ad renders the ad and schedules the close button 2
 * s after that. All state lives in static fields, so splash_instance must be set before onCreate,
 * and mContext must be an Activity.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.google.utils.JuHeParams;
import com.google.utils.ReYunApi;
import com.google.utils.UmengApi;
import com.google.privacy.utils.ViewUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NativeSplashAd {
    private static String TAG = "NativeSplashAd_juhe";
    private static final int LOAD_AD = 0;
    private static final int SHOW_AD = 1;
    private static final int ADD_CLOSE_BTN = 2;
    private static final int INIT_AD = 3;
    private static NativeAd mNativeAd;
    private static ATNativeAdView anyThinkNativeAdView;
    public static SplashAdActivity splash_instance;
    public static ATNative atNatives;
    public static Context mContext;
    private static ImageView close_btn;
    /**
     * Runs the deferred steps posted by the post_* helpers; each message code maps to one static
     * step, so every step posted this way runs on this handler's thread rather than inside the
     * caller.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD:
                    show_ad();
                    break;
                case ADD_CLOSE_BTN:
                    add_close_btn();
                    break;
                case INIT_AD:
                    init();
                    break;
            }
        }
    };


    public static void onCreate(Context app) {
        mContext = app;
        init();
    }

    private static void init() {
        // A SPLASH_ID of "0" returns before atNatives is built, so no request is made and a later
        // show_ad or load_ad takes its null branch.
        if (JuHeParams.SPLASH_ID.equals("0")) {//没id
            return;
        }
        atNatives = new ATNative(mContext, JuHeParams.SPLASH_ID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");
                // The show is posted through the handler with a 500 ms delay instead of running
                // inside this callback.
                post_show_ad();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
                // splash_instance must already be set, as SplashAdActivity does just before
                // calling onCreate, or this call cannot reach the activity.
                splash_instance.toNextActivity();
            }
        });
        // load_ad needs atNatives, so it runs only after the assignment above.
        load_ad();
    }

    /**
     * mContext is cast to Activity, so the ad view goes straight into the window's decor view,
     * above the splash image set as content.
     */
    private static ViewGroup get_ad_container() {
        return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
    }

    public static void show_ad() {
        if (atNatives == null) {
            Log.e(TAG, "atNatives is null");
            splash_instance.toNextActivity();
            return;
        }
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            // A previously shown ad is destroyed before the new one replaces it in mNativeAd, so
            // only one ad is held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            //添加回调
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    //Callback when an Ad is shown successfuly.
                    Log.i(TAG, "native ad onAdImpressed:\n" + entity);
                    UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW", UmengApi.event_label);
                    if (entity != null)
                        ReYunApi.on_ad_show(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId(), "1");
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    //Callback when an Ad is clicked.
                    Log.i(TAG, "native ad onAdClicked:\n" + entity);
                    UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK", UmengApi.event_label);//回调打点
                    // After the click is reported, event_label is reset to "normal" so later
                    // events carry the default label.
                    UmengApi.event_label = "normal";

                    if (entity != null) {
                        ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    //Callback when a video Ad starts playing.
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    //Callback when a video Ad stops playing
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    //Callback when the progress bar is refreshed, i refers to the current progress.
                    Log.i(TAG, "native ad onAdVideoProgress:" + i);
                }
            });

            //自渲染
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // The ad view is detached from whatever parent holds it before the splash
                    // moves on.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }
                    splash_instance.toNextActivity();
                }
            });

            NativeDemoRender render = new NativeDemoRender(mContext);
            // Sizes come from density: at density 3, padding is 30 px and adViewHeight is 1020 -
            // 60 = 960 px. On a 1080x2340 portrait screen margin_left becomes 0 and the width is
            // 1080 px; on a 2340x1080 landscape screen the 30 px margin stays on both sides and
            // the width is 2280 px.
            int padding = ViewUtils.dip2px(mContext, 10);
            int adViewHeight = ViewUtils.dip2px(mContext, 340) - padding * 2;
            int screen_width = mContext.getResources().getDisplayMetrics().widthPixels;
            int screen_height = mContext.getResources().getDisplayMetrics().heightPixels;
            int margin_left = padding;
            if (screen_height > screen_width) {
                margin_left = 0;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screen_width - margin_left * 2, adViewHeight);
            layoutParams.gravity = Gravity.CENTER;
            // The view is added only when it has no parent, since adding a view that already has
            // one throws IllegalStateException; on a repeat show the attached view is reused.
            if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
                get_ad_container().addView(anyThinkNativeAdView, layoutParams);
            }
            try {
                InputStream close_btn_stream = mContext.getAssets().open("native_ad_close_btn.png");
                // The close button is built from the asset stream, which is closed once the view
                // exists; its click removes the ad view and moves on just as the dislike callback
                // does.
                close_btn = ViewUtils.getImageView(mContext, close_btn_stream, 20, 20, Gravity.RIGHT | Gravity.TOP, new int[]{0, 5, 5, 0}, null);
                close_btn_stream.close();
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "native ad onAdCloseButtonClick");
                        get_ad_container().removeView(anyThinkNativeAdView);
                        splash_instance.toNextActivity();
                    }
                });
                // The button is attached 2 s later through ADD_CLOSE_BTN; load_ad cancels that
                // message if it is still pending.
                post_add_close_btn(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // load_ad left the view GONE, so it is made visible only after rendering.
            nativeAd.renderAdView(anyThinkNativeAdView, render);
            anyThinkNativeAdView.setVisibility(View.VISIBLE);
            //准备广告信息，如渲染的view等，
            //clickViewList传入本次广告渲染对应的view信息，可监听点击，由SDK码位判断点击区域，
            //若clickViewList为空，意味着整个NativeAdView的点击区域以及子view的点击区域都可响应点击.
            //creativeViewList传入创意类控件，点击会触发跳转，但这部分区域的点击是否给开发者回调取决于商务配置
            //creativeViewList传空，点击creativeView不会触发onAdClicked回调
            nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);
        } else {
            // A loaded callback with no cached ad ends the splash instead of waiting.
            Log.e(TAG, "nativeAd is null");
            splash_instance.toNextActivity();
        }
    }

    /**
     * Prepares a request: it cancels any pending close-button step, creates the ad view once and
     * hides it, then passes the target size as local extras. At density 3 on a 1080 px wide screen
     * that is width 1080 - 60 = 1020 px and height 960 px.
     */
    public static void load_ad() {
        mHandler.removeMessages(ADD_CLOSE_BTN);
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(mContext);
        }
        anyThinkNativeAdView.setVisibility(View.GONE);
        if (atNatives != null) {
            int padding = ViewUtils.dip2px(mContext, 10);
            int adViewWidth = mContext.getResources().getDisplayMetrics().widthPixels - padding * 2;
            int adViewHeight = ViewUtils.dip2px(mContext, 340) - padding * 2;
            //相关的configure/params。
            Map<String, Object> localMap = new HashMap<>(); //Custom parameter
            localMap.put("key_width", adViewWidth); //Width in px of the view that renders the Ad
            localMap.put("key_height", adViewHeight); //Height in px of the view that renders the Ad

            atNatives.setLocalExtra(localMap);
            atNatives.makeAdRequest();
        } else {
            Log.e(TAG, "atNatives is null");
            splash_instance.toNextActivity();
        }
    }

    /**
     * Like every post_* helper here, this drops any pending message of the same code first, so
     * several posts collapse into one that runs after the last delay given.
     */
    private static void post_init(long delay_time) {
        mHandler.removeMessages(INIT_AD);
        mHandler.sendEmptyMessageDelayed(INIT_AD, delay_time);
    }

    public static void post_add_close_btn(long delay_time) {
        mHandler.removeMessages(ADD_CLOSE_BTN);
        mHandler.sendEmptyMessageDelayed(ADD_CLOSE_BTN, delay_time);
    }

    private static void add_close_btn() {
        // close_btn is the view built in show_ad; this step is only scheduled once show_ad reaches
        // post_add_close_btn.
        anyThinkNativeAdView.addView(close_btn);
    }

    public static void post_show_ad() {
        // Default delay used by the loaded callback: 500 ms.
        post_show_ad(500);
    }

    public static void post_show_ad(long delay_time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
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
}
