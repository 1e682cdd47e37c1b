/*
 * Plays an ad video in one shared VideoView and then asks CrossPromotion to show an ad after a
 * delay. onCreate must run before the others: it stores the context, sets the ad_res folder path
 * and attaches one listener instance to the view. play_video only sets a path, and onPrepared
 * starts playback. A playback error sets play_video_fail, so the next completion uses the
 * configured delay and clears the flag; an ordinary completion waits 1000 ms.
 */
package com.google.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import com.google.toponsdk.CrossPromotion;

import java.io.File;
import java.util.ArrayList;

public class VideoViewForVideoADUtils implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "VideoViewUtils_xyz";
    //创建VideoView对象
    private static VideoView videoView;
    private static VideoViewForVideoADUtils videoView_listener;
    private static boolean play_video_fail = false;
    private static Context mContext;

    public static void onCreate(Context context){
        mContext = context;

        if(videoView_listener == null){
            videoView_listener = new VideoViewForVideoADUtils();
        }

        // getExternalFilesDir returns null when external storage is not available, and the call on
        // the next step then throws.
        ad_res = mContext.getExternalFilesDir("ad_res").getAbsolutePath();

        // Listeners are attached only here, so a video played before onCreate has none.
        get_video_view().setOnErrorListener(videoView_listener);
        get_video_view().setOnPreparedListener(videoView_listener);
        get_video_view().setOnCompletionListener(videoView_listener);
    }

    private final static int INIT_VIDEO_PATH_LIST = 0;
    private static String ad_res = "";
    private static ArrayList<String> video_path_list = new ArrayList<String>();
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INIT_VIDEO_PATH_LIST:
                    init_video_path_list(); break;
            }
        }
    };
    @Deprecated
    private static void init_video_path_list(){
        File video_dir_file = new File(ad_res);
        if(!video_dir_file.exists()){
            video_dir_file.mkdirs();
        }
        File[] files = video_dir_file.listFiles();
        String file_path = "";
        for (int i = 0; i < files.length; i++){
            file_path = files[i].getAbsolutePath();
            if(file_path.endsWith("mp4")){
                video_path_list.add(file_path);
            }
        }
        mHandler.removeMessages(INIT_VIDEO_PATH_LIST);
        mHandler.sendEmptyMessageDelayed(INIT_VIDEO_PATH_LIST, 30000);
    }

    /**
     * 获得VideoView控件
     *
     */
    public static VideoView get_video_view() {
        // Created lazily from mContext, so mContext must be set before the first call.
        if (videoView == null) {
            videoView = new VideoView(mContext);
        }
        return videoView;
    }

    /**
     * @param path 为视频链接时使用网络地址
     */
    public static void play_video(String path) {
        //设置播放加载路径
        get_video_view().setVideoPath(path);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i(TAG, "--------------视频准备完毕,可以进行播放.......");
        get_video_view().start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "------------------视频播放完毕..........");
        if(play_video_fail){
            play_video_fail = false;
            // The delay comes from a string constant parsed as milliseconds; text that is not a
            // number throws NumberFormatException.
            CrossPromotion.post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
        }else{
            CrossPromotion.post_show_ad(1000L);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "---------------------视频播放失败...........");
        play_video_fail = true;
        CrossPromotion.post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
        // Returning false leaves VideoView to run its own default error handling.
        return false;
    }
}
