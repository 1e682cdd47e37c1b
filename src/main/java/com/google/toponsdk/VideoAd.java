/*
 * Keeps one rewarded video ad for the app: onCreate stores the context, makes a VideoAd instance
 * as the listener and schedules the first load 1 s later. Show requests are posted through the
 * handler with a reward_type; show_ad plays the ad if ready, otherwise settles any pending reward
 * as skipped and starts a load. The callbacks reload after failures (10 s) and after close (2 s),
 * giving the reward on close and skipping it on play failure whenever reward_type is 0 or more.
 * mContext must be an Activity, because both creation and show cast it.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.utils.JuHeParams;
import com.google.utils.ReYunApi;
import com.google.utils.ReYunParams;
import com.google.utils.RewardUtils;
import com.google.utils.UmengApi;

public class VideoAd implements ATRewardVideoListener {
    public static ATRewardVideoAd mRewardVideoAd;
    public static ATRewardVideoListener mListener;
    private static String TAG = "VideoAdActivity_juhe";
    private static final int LOAD_AD = 0;

    public static Context mContext;
    private static final int SHOW_AD = 1;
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
            }
        }
    };
    /**
     * -1 until a show is requested; post_show_ad sets 1 and post_show_ad_by_type sets the given
     * value, and any value of 0 or more makes the close and failure paths call RewardUtils.
     */
    public static int reward_type = -1;


    public static void onCreate(Context app) {
        mContext = app;
        mListener = new VideoAd();
        init();
    }

    private static void init() {
        post_load_ad(1000);
    }

    /**
     * If the ad is not created yet (the first load runs 1 s after onCreate) or not ready, any
     * pending reward is skipped and a load is started.
     */
    public static void show_ad() {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {//加载完毕
            mRewardVideoAd.show((Activity) mContext);
        } else {
            UmengApi.event_label = "normal";
            // The pending request is settled through skip_reward before reloading.
            if (reward_type >= 0) {
                RewardUtils.skip_reward();
            }
            load_ad();
        }
    }

    public static void load_ad() {
        // The ad object is created once with the stored listener and reused by every later load.
        if (mRewardVideoAd == null) {//创建对象
            mRewardVideoAd = new ATRewardVideoAd((Activity) mContext, JuHeParams.REWARD_VIDEO_ID);
            mRewardVideoAd.setAdListener(mListener);
        }
        // With REWARD_VIDEO_ID "0" or need_reward_video "0" no load is made and this method
        // re-posts itself every 3 s, so loading starts within 3 s of neither value being "0".
        if (JuHeParams.REWARD_VIDEO_ID.equals("0") || JuHeParams.need_reward_video.equals("0")) {//没id||配置文件禁止激励视屏显示的情况
            post_load_ad(3000);
            return;
        }
        mRewardVideoAd.load();
    }

    public static void post_show_ad(long delay_time) {//在指定延迟后展示激励视屏
        Log.w(TAG, "post_show_ad(long delay_time)");
        // Fixed type 1 marks the request as rewarded.
        reward_type = 1;
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void post_show_ad_by_type(long delay_time, int type) {//在指定延迟后展示激励视屏
        reward_type = type;
        Log.w(TAG, "post_show_ad(long delay_time)");
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void post_load_ad(long delay_time) {//在指定延迟后加载激励视屏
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
    public void onRewardedVideoAdLoaded() {
        Log.w(TAG, "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorCode) {
        Log.w(TAG, "onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
        post_load_ad(10 * 1000);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        Log.w(TAG, "onRewardedVideoAdPlayStart");
        UmengApi.onUmengEvent("EVENT_REWARD_VIDEO_SHOW", UmengApi.event_label);//回调打点
        if (entity != null) {
            ReYunApi.on_ad_show(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId(), "1");
        }

        // REYUN_REWARD_VIDEO_EVENT_START_NUM is parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException in this callback.
        ReYunApi.reyun_event_only_once(ReYunParams.EVENT_REWARD_VIDEO, Integer.parseInt(JuHeParams.REYUN_REWARD_VIDEO_EVENT_START_NUM));

    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        Log.w(TAG, "onRewardedVideoAdPlayEnd");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
        Log.w(TAG, "onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
        post_load_ad(10 * 1000);
        if (reward_type >= 0) {
            RewardUtils.skip_reward();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        Log.w(TAG, "onRewardedVideoAdClosed ");
        post_load_ad(2000);
        UmengApi.event_label = "normal";
        if (reward_type >= 0) {
            // The reward is granted here on close rather than in onReward, which only logs.
            RewardUtils.give_reward();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        Log.w(TAG, "onRewardedVideoAdPlayClicked");
        UmengApi.onUmengEvent("EVENT_REWARD_VIDEO_CLICK", UmengApi.event_label);//回调打点
        if (entity != null) {
            ReYunApi.on_ad_click(ReYunApi.get_ad_channel_by_id(entity.getNetworkFirmId()), entity.getNetworkPlacementId());
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
        Log.w(TAG, "onReward");

    }
}
