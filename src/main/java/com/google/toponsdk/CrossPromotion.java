package com.google.toponsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.google.privacy.utils.ViewUtils;
import com.google.utils.DiyFloatWindowFramework;
import com.google.utils.JuHeParams;
import com.google.utils.VideoViewForVideoADUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 自家广告 (交叉推广): plays the promo videos in a float window, one after another.
 * A video is a file "<package>.mp4" in the external "ad_res" dir, so its file name gives the
 * package it promotes. Packages named in CROSS_PROMOTION_FILTER_PACKAGE (comma separated) are
 * left out. A click on the window opens the market page of the package being played.
 */
public class CrossPromotion {
    private static String TAG = "CrossPromotion_xyz";

    private static final int SHOW_AD = 0;

    static Activity mActivity;
    static DiyFloatWindowFramework float_window;
    // 下一个要播放的视频 (轮流播放)
    private static int video_index = 0;
    static String current_package = "";

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
            }
        }
    };

    public static void onCreate(Activity activity) {
        mActivity = activity;
        video_index = 0;
        VideoViewForVideoADUtils.onCreate(activity);

        float_window = new DiyFloatWindowFramework(activity, JuHeParams.CROSS_PROMOTION_POS_X, JuHeParams.CROSS_PROMOTION_POS_Y,
                JuHeParams.CROSS_PROMOTION_WIDTH, JuHeParams.CROSS_PROMOTION_HEIGHT);
        float_window.onCreate();

        // The video view is shared and static: take it out of an earlier window first.
        VideoView video_view = VideoViewForVideoADUtils.get_video_view();
        if (video_view.getParent() != null) {
            ((ViewGroup) video_view.getParent()).removeView(video_view);
        }
        // The window itself wraps its content, so the video view carries the configured size.
        float_window.get_float_frameLayout().addView(video_view, new FrameLayout.LayoutParams(
                ViewUtils.dip2px(activity, JuHeParams.CROSS_PROMOTION_WIDTH), ViewUtils.dip2px(activity, JuHeParams.CROSS_PROMOTION_HEIGHT)));
        float_window.get_float_frameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_market(current_package);
            }
        });

        if (JuHeParams.CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY.equals("1")) {
            post_show_ad(0);
        } else {
            post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
        }
    }

    public static void post_show_ad(long delay_time) {
        // Only one show is ever queued.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    private static void show_ad() {
        ArrayList<String> video_list = get_video_list();
        if (video_list.size() == 0) {
            Log.e(TAG, "没有可以播放的视频, 稍后再试");
            float_window.closeFloatWindows();
            post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
            return;
        }
        String path = video_list.get(video_index % video_list.size());
        video_index = (video_index + 1) % video_list.size();
        current_package = get_package(path);
        Log.i(TAG, "play : " + path);
        VideoViewForVideoADUtils.play_video(path);
        float_window.showFloatWindows();
    }

    // The *.mp4 files of ad_res in name order, filtered packages left out.
    private static ArrayList<String> get_video_list() {
        ArrayList<String> video_list = new ArrayList<String>();
        File[] files = mActivity.getExternalFilesDir("ad_res").listFiles();
        if (files == null) {
            return video_list;
        }
        Arrays.sort(files);
        ArrayList<String> filter_list = new ArrayList<String>();
        for (String filter : JuHeParams.CROSS_PROMOTION_FILTER_PACKAGE.split(",")) {
            filter_list.add(filter.trim());
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (path.endsWith(".mp4") && !filter_list.contains(get_package(path))) {
                video_list.add(path);
            }
        }
        return video_list;
    }

    private static String get_package(String path) {
        String name = new File(path).getName();
        return name.substring(0, name.length() - ".mp4".length());
    }

    private static void open_market(String package_name) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no market app : " + e.getMessage());
        }
    }
}
