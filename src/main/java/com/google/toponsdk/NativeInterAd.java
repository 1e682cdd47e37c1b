/*
 * Shows a self-rendered native ad as an overlay on the Activity's decor view and serves as
 * InterstitialAd's fallback when that slot has no ready ad. init creates the ATNative loader and
 * schedules a load. load_ad hides the overlay view, requests a new ad sized to the screen and
 * reschedules itself every BANNER_SHOW_INTERNAL ms. show_ad takes the loaded ad, attaches
 * listeners, adds the shared ATNativeAdView centred on screen and schedules a close button 3000 ms
 * later. Closing removes the view and triggers a reload, and all timing goes through one Handler
 * with four message codes, each keeping at most one pending message.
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
import com.google.utils.MainUtils;
import com.google.utils.ReYunApi;
import com.google.utils.UmengApi;
import com.google.privacy.utils.ViewUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NativeInterAd {
    private static String TAG = "NativeInterAdActivity_juhe";

    /**
     * Created in init only when NATIVE_INTER_ID is not "0"; otherwise it stays null, and show_ad
     * and load_ad both check for that.
     */
    public static ATNative atNatives;
    private static final int LOAD_AD = 0;
    private static final int SHOW_AD = 1;
    private static final int ADD_CLOSE_BTN = 2;
    private static final int INIT_AD = 3;

    public static Context mContext;
    /**
     * The ad currently shown, kept so it can be destroyed when show_ad replaces it.
     */
    private static NativeAd mNativeAd;
    /**
     * A single view reused for every ad: created once in load_ad, hidden there and made visible
     * again in show_ad.
     */
    private static ATNativeAdView anyThinkNativeAdView;
    /**
     * Rebuilt from the asset image on every show and added into anyThinkNativeAdView after a
     * delay.
     */
    private static ImageView close_btn;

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
                case ADD_CLOSE_BTN:
                    add_close_btn();
                    break;
                case INIT_AD:
                    init();
                    break;
            }
        }
    };


    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static void init() {
        // "0" disables this slot: no loader is created and no load is scheduled.
        if (JuHeParams.NATIVE_INTER_ID.equals("0")) {
            return;
        }
        atNatives = new ATNative(mContext, JuHeParams.NATIVE_INTER_ID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");

            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());

                // The retry delay is 10000 ms plus a random extra, for example 10000 + 3500 =
                // 13500 ms, so repeated failures do not retry on a fixed beat.
                post_load_ad(10000 + MainUtils.get_random_int(0, 10000));
            }
        });
        post_load_ad(500);
    }

    private static ViewGroup get_ad_container() {
        // mContext must be an Activity; the decor view is the root of its window, so added views
        // sit above the Activity's content.
        Activity activity = (Activity) mContext;
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static void show_ad() {
        // Without a loader, show_ad tries to create one and shows nothing on this call.
        if (atNatives == null) {
            Log.e(TAG, "atNatives is null");
            init();
            return;
        }
        final NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            if (mNativeAd != null) {
                // The previous ad is released before the new one takes its place.
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                    BannerAd.set_banner_visible(false);

                    UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW", UmengApi.event_label);
                    if (entity != null) {
                        ReYunApi.on_ad_show(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId(), "1");
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                    UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK", UmengApi.event_label);
                    UmengApi.event_label = "normal";
                    if (entity != null) {
                        ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int i) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + i);
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // The SDK's close action removes the view from whatever parent holds it and
                    // schedules a reload 500 ms later.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    post_load_ad(500);
                }
            });

            //添加自渲染View
            final NativeDemoRender render = new NativeDemoRender(mContext);
            int margin = ViewUtils.dip2px(mContext, 10);
            // The height is 340 dp less a 10 dp margin on each side; at density 2.0 that is 680 -
            // 40 = 640 px.
            int height = ViewUtils.dip2px(mContext, 340) - (2 * margin);
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int screen_height = mContext.getResources().getDisplayMetrics().heightPixels;
            // Full screen width is used in portrait; when height is at most width, margins are
            // taken off, for example 1920 - 40 = 1880 px.
            if (screen_height <= width) {
                width -= 2 * margin;
            }
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
            frameLayoutParams.gravity = Gravity.CENTER;
            // The view is added only when it has no parent, so a second show while it is still
            // attached keeps the existing placement instead of adding it twice, which would throw
            // IllegalStateException.
            if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
                get_ad_container().addView(anyThinkNativeAdView, frameLayoutParams);
            }

            try {
                // If the asset cannot be opened, the exception is caught and the ad still renders,
                // just without this close button.
                InputStream inputStream = mContext.getAssets().open("native_ad_close_btn.png");
                close_btn = ViewUtils.getImageView(mContext, inputStream, 20, 20, Gravity.RIGHT | Gravity.TOP, new int[]{0, 5, 5, 0}, null);
                inputStream.close();
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "native ad onAdCloseButtonClick");
                        get_ad_container().removeView(anyThinkNativeAdView);
                        post_load_ad(500);
                    }
                });
                // The close button appears 3000 ms after the show; load_ad cancels this message,
                // so a reload within that window leaves the button off.
                post_add_close_btn(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view is filled by the render, made visible again after load_ad hid it, then
            // prepare registers clicks on render.getClickView().
            nativeAd.renderAdView(anyThinkNativeAdView, render);
            anyThinkNativeAdView.setVisibility(View.VISIBLE);
            nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);
        } else {
            Log.e(TAG, "nativeAd is null");
        }
    }

    public static void load_ad() {
        // Any pending close-button add is cancelled because the view is about to be hidden for a
        // new ad.
        mHandler.removeMessages(ADD_CLOSE_BTN);
        // The next load is scheduled first, so loads repeat every BANNER_SHOW_INTERNAL ms whatever
        // happens below, including when need_inter is "0".
        post_load_ad(Long.parseLong(JuHeParams.BANNER_SHOW_INTERNAL));

        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(mContext);
        }
        // Hiding here makes a shown ad disappear whenever a reload runs, though the view stays
        // attached to the container.
        anyThinkNativeAdView.setVisibility(View.GONE);

        if (JuHeParams.need_inter.equals("0")) {
            return;
        }
        if (atNatives != null) {
            int margin = ViewUtils.dip2px(mContext, 10);
            // The requested width always takes off both margins, unlike show_ad, which does so
            // only when height is at most width.
            int width = mContext.getResources().getDisplayMetrics().widthPixels - (2 * margin);
            int height = ViewUtils.dip2px(mContext, 340) - (2 * margin);
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", width);
            localMap.put("key_height", height);
            atNatives.setLocalExtra(localMap);
            atNatives.makeAdRequest();
        } else {
            Log.e(TAG, "atNatives is null");
            // With no loader, init is retried after 10000 ms; init returns early again while the
            // ID is "0".
            post_init(10000);
        }
    }
    private static void post_init(long delay_time) {
        mHandler.removeMessages(INIT_AD);
        mHandler.sendEmptyMessageDelayed(INIT_AD, delay_time);
    }

    public static void post_add_close_btn(long delay_time) {
        mHandler.removeMessages(ADD_CLOSE_BTN);
        mHandler.sendEmptyMessageDelayed(ADD_CLOSE_BTN, delay_time);
    }

    private static void add_close_btn() {
        // Runs 3000 ms after show_ad and adds the button built by the latest show_ad call.
        anyThinkNativeAdView.addView(close_btn);
    }


    public static void post_show_ad() {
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
