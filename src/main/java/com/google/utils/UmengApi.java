package com.google.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计 : session (resume/pause) and the ad events, each with a label.
 */
public class UmengApi {
    private static final String TAG = "UmengApi_xyz";
    public static Context mContext;
    /**
     * Label of the next ad events. The ad classes set it back to "normal" after a close.
     */
    public static String event_label = "normal";

    public static void onCreate(Context context) {
        mContext = context;
    }

    public static void onResume() {
        MobclickAgent.onResume(mContext);
    }

    public static void onPause() {
        MobclickAgent.onPause(mContext);
    }

    public static void onDestroy() {
        MobclickAgent.onKillProcess(mContext);
    }

    public static void onUmengEvent(String event_id, String label) {
        Log.d(TAG, "onUmengEvent : " + event_id + " , " + label);
        MobclickAgent.onEvent(mContext, event_id, label);
    }
}
