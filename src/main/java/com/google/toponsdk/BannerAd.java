/*
 * Shows a banner ad from the AnyThink SDK in a small overlay window on top of the host Activity
 * and reloads it on a timer. All state is static and shared: onCreate stores the Context and posts
 * INIT, INIT builds the container and banner view and adds them to the window manager, then posts
 * LOAD_AD. Each load result arrives in one of the listener callbacks, and most of them post the
 * next LOAD_AD, so the banner keeps reloading until onDestroy clears the handler. Every delayed
 * step goes through mHandler, whose post helpers keep at most one pending message of each kind.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.google.utils.JuHeParams;
import com.google.utils.MainUtils;
import com.google.utils.ReYunApi;
import com.google.utils.UmengApi;
import com.google.privacy.utils.ViewUtils;

public class BannerAd implements ATBannerListener{

    private static final String TAG = "BannerAd_JUHE";
    /**
     * Shared by all static methods; bannerLayout and onDestroy cast it to Activity, so onCreate
     * must be given an Activity.
     */
    public static Context mContext;
    private static FrameLayout.LayoutParams ban_par;
    private static final int SHOW_AD = 1;
    private static final int LOAD_AD = 0;
    private static final int INIT = 2;
    /**
     * Made once in onCreate and attached to the banner view; the callbacks only touch the static
     * fields.
     */
    public static ATBannerListener mListener;
    public static ATBannerView mBannerView;
    /**
     * Places the banner inside mAdContainer, while params places the container window; both get
     * the same gravity.
     */
    private static FrameLayout.LayoutParams banner_param;
    public static FrameLayout mAdContainer;
    private static WindowManager.LayoutParams params;
    private static ViewGroup windowManager;
    /**
     * Every delayed step runs through this handler, so init, load and show run one at a time on
     * its thread.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    load_ad();
                    break;
                case INIT:
                    init();
                    break;
                default:
                    break;
            }
        }
    };
    public static void onCreate(Context context){
        mContext = context;
        mListener = new BannerAd();
        // The overlay is built 3000 ms later, not during onCreate itself.
        post_init(3000);
    }



    public static void onResume(){

    }

    public static void onPause(){
    }

    public static void onDestroy(){
        // Stops the reloads and removes the overlay, so a later onCreate starts a fresh one.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdContainer != null) {
            ((Activity) mContext).getWindow().getWindowManager().removeViewImmediate(mAdContainer);
            mAdContainer = null;
            mBannerView = null;
        }
    }

    private static void post_init(long delay_time) {
        // Removing first keeps at most one pending INIT, so several onCreate calls within the
        // delay build only one overlay.
        mHandler.removeMessages(INIT);
        mHandler.sendEmptyMessageDelayed(INIT, delay_time);
    }

    public static int dip2px(float dipValue){
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.0 and 60 dip
        // give 120.5, then 120.
        return (int)(dipValue * scale + 0.5f);
    }

    private static void init(){
        bannerLayout();
    }

    /**
     * 显示广告
     */
    public static void show_ad() {
        if(mBannerView == null)
        {
            return;
        }

        // A placement id of "0" means no banner, so the call ends without showing the container.
        if(JuHeParams.BANNER_ID.equals("0"))
        {
            return;
        }

        mAdContainer.setVisibility(View.VISIBLE);

        mBannerView.loadAd();//广告展示逻辑到广告加载完成时处理
    }

    /**
     *加载广告
     */
    public static void load_ad() {
        if(mBannerView == null)
        {
            return;
        }

        // With the banner off, this polls every 3000 ms so the banner appears once either value
        // stops being "0".
        if(JuHeParams.BANNER_ID.equals("0") || JuHeParams.need_banner.equals("0"))
        {
            set_banner_visible(false);
            post_load_ad(3000);
            return;
        }
        mAdContainer.setVisibility(View.VISIBLE);
        mBannerView.loadAd();
        set_banner_visible(true);
    }

    /**
     * 包装一下广告展示事件
     * @param delay_time 毫秒
     */
    public static void post_show_ad(long delay_time) {
        // Any pending show is replaced, so the delay of the latest call wins.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    /**
     * 包装一下广告加载事件
     * @param delay_time 毫秒
     */
    public static void post_load_ad(long delay_time) {
        // Like post_show_ad, the latest delay replaces any pending load, so the callbacks never
        // stack reloads.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
    }
    private static void bannerLayout(){
        mAdContainer = new FrameLayout(mContext);

        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        Activity unity = (Activity) mContext;
        WindowManager windowManager = unity.getWindow().getWindowManager();

        mBannerView = new ATBannerView(mContext);

        banner_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The banner is 300x60 dp, and the window takes the same width while its height wraps the
        // content.
        banner_param.height = ViewUtils.dip2px(mContext, 60);
        banner_param.width = ViewUtils.dip2px(mContext, 300);
        params.width = banner_param.width;
        // BANNER_IN_TOP "0" puts the banner at the bottom; any other value puts it at the top.
        if(JuHeParams.BANNER_IN_TOP.equals("0"))
        {
            banner_param.gravity = Gravity.BOTTOM;
            params.gravity = Gravity.BOTTOM;
        }
        else
        {
            banner_param.gravity = Gravity.TOP;
            params.gravity = Gravity.TOP;
        }

        // "0", "1" and "2" add left, centered or right alignment; any other value leaves only the
        // vertical gravity.
        if(JuHeParams.BANNER_LANDSCAPE_POSTION.equals("0"))
        {
            banner_param.gravity = banner_param.gravity | Gravity.LEFT;
            params.gravity = params.gravity | Gravity.LEFT;
        }

        if(JuHeParams.BANNER_LANDSCAPE_POSTION.equals("1"))
        {
            banner_param.gravity = banner_param.gravity | Gravity.CENTER_HORIZONTAL;
            params.gravity = params.gravity | Gravity.CENTER_HORIZONTAL;
        }

        if(JuHeParams.BANNER_LANDSCAPE_POSTION.equals("2"))
        {
            banner_param.gravity = banner_param.gravity | Gravity.RIGHT;
            params.gravity = params.gravity | Gravity.RIGHT;
        }

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        mAdContainer.addView(mBannerView,banner_param);
        mBannerView.setBannerAdListener(mListener);
        mBannerView.setPlacementId(JuHeParams.BANNER_ID);

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // Not focusable and not touch modal, so the game keeps key focus and touches outside the
        // banner reach the Activity below.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The container is added to the Activity's own window manager; onDestroy removes it
        // through the same manager.
        windowManager.addView(mAdContainer,params);
        //广告素材的 展示逻辑 和曝光处理都按广告sdk 规则处理
        post_load_ad(1000);
    }

    public static void set_banner_visible(boolean is_visible) {
        if(mAdContainer == null)
            return;

        if(is_visible) {
            mAdContainer.setVisibility(View.VISIBLE);
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerLoaded() {
        Log.w(TAG, "onBannerLoaded");

        // Without the real-name flag, read through PreferenceUtils with a default of false, the
        // loaded banner is hidden, but the next load is still scheduled.
        boolean has_real_name = PreferenceUtils.getBoolean(mContext, "HAS_REAL_NAME_VERIFY", false, "my_pre");
        if(!has_real_name)
        {
            set_banner_visible(false);
        }

        // The next reload waits a random value from get_random_int(0, 10000) plus
        // BANNER_SHOW_INTERNAL, e.g. 4000 + 30000 = 34000 ms; a non-numeric interval throws
        // NumberFormatException.
        post_load_ad(MainUtils.get_random_int(0, 10000) + Integer.parseInt(JuHeParams.BANNER_SHOW_INTERNAL));
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Log.w(TAG, "onBannerFailed：" + adError.printStackTrace());

        set_banner_visible(false);

        // After a failure the banner hides and the retry waits 10000 ms plus the random value,
        // independent of the configured interval.
        post_load_ad(MainUtils.get_random_int(0, 10000)+10000);
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {
        Log.w(TAG, "onBannerClicked");

        // This uses mAdContainer directly, so it relies on bannerLayout having run before any
        // click.
        mAdContainer.setVisibility(View.GONE);

        // After a click the banner stays hidden for exactly BANNER_SHOW_INTERNAL ms, with no
        // random part, until load_ad shows it again.
        post_load_ad(Long.parseLong(JuHeParams.BANNER_SHOW_INTERNAL));

        UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "normal");

        if (null != entity) {
            // The network id is mapped to a channel name so the click is reported under the ad
            // network that served it.
            String ad_channel = ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId());
            ReYunApi.on_ad_click(ad_channel, entity.getNetworkPlacementId());
        }
    }

    @Override
    public void onBannerShow(ATAdInfo entity) {
        Log.w(TAG, "onBannerShow");

        UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "normal");

        if (null != entity) {
            String ad_channel = ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId());
            // The show is reported with the network's placement id and "1" as the third argument.
            ReYunApi.on_ad_show(ad_channel, entity.getNetworkPlacementId(), "1");
        }

        post_load_ad(MainUtils.get_random_int(0, 10000) + Integer.parseInt(JuHeParams.BANNER_SHOW_INTERNAL));
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        // An auto-refresh failure only hides the container and schedules no reload of its own.
        set_banner_visible(false);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        Log.w(TAG, "onBannerClose");

        // Closing hides the banner and schedules a reload after the usual random delay plus
        // interval.
        post_load_ad(MainUtils.get_random_int(0, 10000) + Integer.parseInt(JuHeParams.BANNER_SHOW_INTERNAL));

        set_banner_visible(false);
    }
}
