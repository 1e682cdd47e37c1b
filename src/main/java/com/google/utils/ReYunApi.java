package com.google.utils;

import android.content.Context;
import android.util.Log;

import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.reyun.tracking.sdk.Tracking;

/**
 * 热云统计 : ad shows and clicks with the channel of the network that served them, and events
 * reported once.
 */
public class ReYunApi {
    private static final String TAG = "ReYunApi_xyz";
    public static Context mContext;

    /**
     * 广告平台 id 对应的渠道名 , ids not listed are "other".
     */
    private static final int[] FIRM_IDS = {1, 2, 3, 4, 5};
    private static final String[] FIRM_CHANNELS = {"gdt", "csj", "baidu", "kuaishou", "sigmob"};

    public static void onCreate(Context context) {
        mContext = context;
        Tracking.initWithKeyAndChannelId(context.getApplicationContext(), ReYunParams.APP_KEY, ReYunParams.CHANNEL_ID);
    }

    public static String get_ad_channel_by_id(int firm_id) {
        for (int i = 0; i < FIRM_IDS.length; i++) {
            if (FIRM_IDS[i] == firm_id) {
                return FIRM_CHANNELS[i];
            }
        }
        return "other";
    }

    public static void on_ad_show(String channel, String placement_id, String result) {
        Log.d(TAG, "on_ad_show : " + channel + " , " + placement_id);
        Tracking.setAdShow(channel, placement_id, result);
    }

    public static void on_ad_click(String channel, String placement_id) {
        Log.d(TAG, "on_ad_click : " + channel + " , " + placement_id);
        Tracking.setAdClick(channel, placement_id);
    }

    /**
     * Counts the calls of each event in the "my_pre" preferences. The call whose count reaches
     * start_num reports the event, and no later call reports it again.
     */
    public static void reyun_event_only_once(String event, int start_num) {
        if (PreferenceUtils.getBoolean(mContext, event + "_has_send", false, "my_pre")) {
            return;
        }
        int count = PreferenceUtils.getInt(mContext, event + "_count", 0, "my_pre") + 1;
        PreferenceUtils.setInt(mContext, event + "_count", count, "my_pre");
        if (count >= start_num) {
            PreferenceUtils.setBoolean(mContext, event + "_has_send", true, "my_pre");
            Tracking.setEvent(event);
        }
    }
}
