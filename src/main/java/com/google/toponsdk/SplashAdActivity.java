/*
 * Launch screen that shows a full-window image from assets, waits until
 * InternetUtils.has_check_city is true, then shows a splash ad and moves on to the next activity.
 * When NEED_NATIVE_SPLASH is "1" it hands itself to NativeSplashAd as splash_instance; otherwise
 * it loads an ATSplashAd into a frame layout over the window and acts as its listener. Timeout,
 * no-ad and dismiss callbacks, and the native path's failures and closes, all end in
 * toNextActivity. A static has_showed flag makes a second launch within 10 s finish at once.
 */
package com.google.toponsdk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.google.ShimingrenzhengUtils.ShimingrenzhenActivity;
import com.google.utils.ApkUtils;
import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;
import com.google.utils.ReYunApi;
import com.google.utils.UmengApi;
import com.google.privacy.utils.ViewUtils;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;

public class SplashAdActivity extends FragmentActivity implements ATSplashAdListener {
    private static String TAG = "SplashAdActivity_juhe";
    private static final int INIT_SPLASH = 0;
    private static final int SET_HAS_SHOWED_FALSE = 1;
    /**
     * Static, so it outlives this instance: set in onCreate and cleared by SET_HAS_SHOWED_FALSE 10
     * s later.
     */
    private static boolean has_showed = false;
    private static final String SPLASH_IMG = "splash_ad_bg_img.png";
    ATSplashAd splashAd;
    TextView skipView;
    private FrameLayout frameLayout;
    /**
     * INIT_SPLASH re-checks the city flag; SET_HAS_SHOWED_FALSE reopens the launch guard.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case INIT_SPLASH:
                    init_view_and_ad_if_has_check_city();
                    break;
                case SET_HAS_SHOWED_FALSE: {
                    has_showed = false;
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.hide_virtual_button(this);
        // The splash image is set before the guard, so even an instance that finishes at once has
        // it as its content.
        loadSplashImg();
        if (has_showed) {//退到后台再点开图标的情况，直接结束当前Activity
            finish();
            return;
        }
        // Example: a first launch at 0 s sets the flag, a relaunch at 4 s finishes, and one at 12
        // s proceeds because the delayed message has cleared it.
        has_showed = true;
        mHandler.sendEmptyMessageDelayed(SET_HAS_SHOWED_FALSE, 10 * 1000);
        init_view_and_ad_if_has_check_city();
        UmengApi.onCreate(this);
    }

    private void loadSplashImg() {
        ImageView imageView = new ImageView(this);
        // try-with-resources closes the asset stream; if the asset is missing the IOException is
        // only logged and no content view is set.
        try (InputStream in = getAssets().open(SPLASH_IMG)) {
            imageView.setImageDrawable(Drawable.createFromStream(in, ""));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(imageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to px rounded to nearest: 20 dp at density 2.75 gives 55 + 0.5 = 55.5, truncated
     * to 55.
     */
    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Waits for InternetUtils.has_check_city, polling every 1 s until it is set or the activity is
     * destroyed.
     */
    private void init_view_and_ad_if_has_check_city() {
        if (InternetUtils.has_check_city) {
            init_view_and_ad();
        } else {
            // Polling stops once onDestroy removes INIT_SPLASH.
            mHandler.sendEmptyMessageDelayed(INIT_SPLASH, 1000);
        }
    }

    private void init_view_and_ad() {
        if (JuHeParams.NEED_NATIVE_SPLASH.equals("1")) {//原生开屏
            // Registered before NativeSplashAd.onCreate, whose load-failure path calls back into
            // this instance.
            NativeSplashAd.splash_instance = this;
            NativeSplashAd.onCreate(this);
        } else {
            skipView = new TextView(this);
            skipView.setTextColor(Color.BLACK);
            skipView.setBackgroundColor(Color.parseColor("#88000000"));

            ViewGroup container = (ViewGroup) getWindow().getDecorView();
            // frameLayout fills the decor view and is the container splashAd.show draws into;
            // skipView is added after it, so it sits on top at the top-right, 20 dp from each
            // edge.
            frameLayout = new FrameLayout(this);
            frameLayout.setId(-143196160);
            container.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.rightMargin = dip2px(20);
                layoutParams.topMargin = dip2px(20);
                container.addView(skipView, layoutParams);
            }

            // This activity is both the host and the ATSplashAdListener receiving the callbacks
            // below.
            splashAd = new ATSplashAd(this, JuHeParams.SPLASH_ID, this);//拉取广告
            splashAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.w(TAG, "onAdLoaded---------");
        // frameLayout is created only in the non-native branch, which is also the only branch that
        // creates splashAd. A load that comes after onAdLoadTimeout is not shown: the activity has
        // already moved on.
        if (isTimeout) {
            return;
        }
        splashAd.show(this, frameLayout);
    }

    @Override
    public void onAdLoadTimeout() {
        Log.w(TAG, "onAdLoadTimeout---------");
        toNextActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.w(TAG, "onNoAdError---------:" + adError.printStackTrace());
        toNextActivity();

    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        UmengApi.onUmengEvent("EVENT_SPLASH_AD_SHOW", UmengApi.event_label);//回调打点
        Log.w(TAG, "onAdShow---------");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.w(TAG, "onAdClick---------");
        UmengApi.onUmengEvent("EVENT_SPLASH_AD_CLICK", UmengApi.event_label);//回调打点
        if (entity != null) {
            ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.w(TAG, "onAdDismiss---------");
        toNextActivity();
    }

    public void toNextActivity() {
        // While JuHeParams.onPause is true the activity just finishes and starts nothing.
        if (JuHeParams.onPause) {
            finish();
            return;
        }
        // The target class is set before either route so ShimingrenzhenActivity has it when that
        // route is taken.
        ShimingrenzhenActivity.main_activity_cls = UnityPlayerActivity.class;
        if (JuHeParams.need_go_shimingrenzhen_activity.equals("1")) {
            ApkUtils.goto_activity_by_activity_name(this, "com.google.ShimingrenzhengUtils.ShimingrenzhenActivity");
            finish();
            return;
        } else {
            // When that route is skipped, HAS_REAL_NAME_VERIFY is stored as true in the "my_pre"
            // preferences before the main class is started directly.
            PreferenceUtils.setBoolean(this, "HAS_REAL_NAME_VERIFY", true, "my_pre");
        }
        Intent backIntent = new Intent(this, ShimingrenzhenActivity.main_activity_cls);
        backIntent.addCategory("android.intent.category.LAUNCHER");
        backIntent.setAction("android.intent.action.MAIN");
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the has_check_city poll so no INIT_SPLASH arrives after destruction; a pending
        // SET_HAS_SHOWED_FALSE is left to clear the guard.
        mHandler.removeMessages(INIT_SPLASH);
        if (JuHeParams.NEED_NATIVE_SPLASH.equals("1")) {
            NativeSplashAd.onDestroy();
        }
    }
}
