/*
 * Holds the ad configuration as public static fields that the rest of the app reads, mostly string
 * flags of "0" or "1". load_config fills them from the bundled juheid.properties asset.
 * get_web_config then overrides a subset from UpushApi remote values whose keys carry the package
 * name. Each read passes the field's current value as the default, so values the later loader does
 * not find are kept, and running load_config after get_web_config would replace the remote values
 * with those in the asset. get_web_config is capped at five calls and, while the remote version is
 * still 0, schedules itself again after 2 seconds through a static handler.
 */
package com.google.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 *
 * 此处为聚合id的配置信息
 *
 */
public class JuHeParams{

    /**
     * Message code for the delayed re-fetch of remote config.
     */
    private static final int GET_WEB_CONFIG = 0;

    /**
     * Empty until a loader sets it; load_config logs a warning when it is still empty.
     */
    public static String JU_HE_APP_KEY = "";

    public static String JU_HE_ID = "";
    public static String BANNER_ID = "";
    public static String SPLASH_ID = "";
    public static String INTERSTITIAL_ID = "";
    public static String NATIVE_INTER_ID = "";
    public static String VIDEO_ID = "";
    public static String REWARD_VIDEO_ID = "";
    /**
     * Kept as strings like the flags even where they hold numbers, so readers must parse them.
     */
    public static String BANNER_SHOW_INTERNAL = "";
    public static String SHOW_INTERSTITIAL_FIXED_TIME = "180000"; //在这段时间之后 才可以显示插屏
    public static String REWARD_VIDEO_RATE_IN_INTER_VIDEO = "5"; //插屏视频否 需要改成 激励视频

    public static String NEED_ONCREATE_INTER = "0"; // 启动 弹出插屏 0 不弹  1 弹
    public static String BANNER_IN_TOP = "0"; // 横竖屏的banner是否 需要放在 最上面 , 0 是 靠右面 , 1 是 靠上面
    public static String BANNER_LANDSCAPE_POSTION = "1"; // 横屏广告 中心位置的 , 0 是 靠左面 靠左下 , 1 是靠右面 靠右下 , 2 是中上面 中下面
    public static String NEED_RESUME_INTER = "0"; // 从后台出来 直接弹插屏
    public static String need_go_shimingrenzhen_activity = "0"; // 启动的时候 , 是不是要去做 实名认证
    public static String NEED_RESUME_SPLASH = "1"; // 从后台出来 直接弹开屏
    public static String NEED_CHECK_INTERNET = "1";

    public static String CITY_BANNER_EXPRESS = "0";
    public static String NEED_NATIVE_SPLASH = "0";
    public static String NEED_NATIVE_BANNER = "0";
    public static String CITY_FULL_SCREEN_VIDEO = "0";
    public static String CITY_InteractionExpress = "0";
    public static String CITY_REWARD_VIDEO = "0";
    public static String CITY_SPLASH = "0";
    /**
     * Filled only by load_config; get_web_config does not touch the CITY_ or CROSS_PROMOTION_
     * values.
     */
    public static String CHECK_CITY = "";
    public static String CHECK_CITY_URL = "";


    // 自家广告平台配置
    public static String CROSS_PROMOTION_FLOAT_CAN_MOVE = "1"; // 0  是不动 , 1 是可以动
    public static String NEED_CROSS_PROMOTION = "0";
    public static String CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY = "1"; // 0  表示 不需要立即显示 , 10分钟显示一个 ,  1 是立即显示第一个
    public static String NEED_CROSS_PROMOTION_GRIDVIEW = "0"; // 0 是横着的源利视图 , 1 是 grid 的视图
    public static String CROSS_PROMOTION_FILTER_PACKAGE = "DFDFSADFSDFSDF"; // 一些 不需要显示的 广告包名
    public static String CROSS_PROMOTION_SHOW_DELAY_TIME = "600000"; // 默认是 10分钟显示一次

    // 热云功能的内容
    public static String REYUN_FULL_VIDEO_EVENT_START_NUM = "0";
    public static String REYUN_REWARD_VIDEO_EVENT_START_NUM = "0";


    /**
     * The only int fields; load_config parses them with Integer.parseInt.
     */
    public static int CROSS_PROMOTION_POS_X = 10;
    public static int CROSS_PROMOTION_POS_Y = 180;
    public static int CROSS_PROMOTION_WIDTH = 100;
    public static int CROSS_PROMOTION_HEIGHT = 150;

    /**
     * 需要配置 , app 是不是处于 onPause 状态 * 需要在对应的 activity 的 onPause 用作修改
     */
    public static boolean onPause = false;
    public static boolean is_in_home = false;

    public static boolean need_block_ad = false;

    /**
     * Both loaders write these, using the value already held as the default.
     */
    public static String need_banner = "1";
    public static String need_inter = "0";
    public static String need_full_video = "1";
    public static String need_reward_video = "1";

    private static String TAG = "xyz";

    /**
     * Counts every call to get_web_config, handler retries included: calls 1 to 5 read config, and
     * from call 6 on it returns at once.
     */
    private static int get_web_config_count = 0;


    /**
     * Stored by both loaders so the handler retry can call get_web_config without a caller.
     */
    private static Context mContext;

    // 延迟重新拉取配置
    private static Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_WEB_CONFIG:
                    get_web_config(mContext);
                    break;
                default:
                    break;
            }
        }
    };
    private static void post_get_web_config(long time){
        // Drops any pending fetch so that only one is ever scheduled.
        mHandler.removeMessages(GET_WEB_CONFIG);
        mHandler.sendEmptyMessageDelayed(GET_WEB_CONFIG, time);
    }

    /**
     * 从网络重新读取配置
     */
    public static void get_web_config(Context context){
        // Stored before the cap check, so even a capped call replaces the context.
        mContext = context;
        get_web_config_count++;
        if(get_web_config_count>5){
            return;
        }
        try {
            // 判断需不需要 从 友盟拉取id
            if(UpushApi.web_config_version == 0){
                UpushApi.web_config_version =
                        Integer.parseInt(UpushApi.get_config_value("web_config_version"+context.getPackageName().replace(".","_"),
                                UpushApi.web_config_version));
                // Schedules another attempt in 2 seconds; once the version is nonzero, later calls
                // skip this block and stop rescheduling.
                post_get_web_config(2000);
            }

            // The key is the field name plus the package name with dots turned into underscores,
            // e.g. "com.example.app" gives "need_bannercom_example_app".
            need_banner = UpushApi.get_config_value("need_banner"+context.getPackageName().replace(".","_"), need_banner);
            need_inter = UpushApi.get_config_value("need_inter"+context.getPackageName().replace(".","_"), need_inter);
            need_full_video = UpushApi.get_config_value("need_full_video"+context.getPackageName().replace(".","_"), need_full_video);
            need_reward_video = UpushApi.get_config_value("need_reward_video"+context.getPackageName().replace(".","_"), need_reward_video);


            JU_HE_APP_KEY = UpushApi.get_config_value("JU_HE_APP_KEY"+context.getPackageName().replace(".","_"), JU_HE_APP_KEY);
            JU_HE_ID = UpushApi.get_config_value("JU_HE_ID"+context.getPackageName().replace(".","_"), JU_HE_ID);
            BANNER_ID = UpushApi.get_config_value("BANNER_ID"+context.getPackageName().replace(".","_"), BANNER_ID);
            SPLASH_ID = UpushApi.get_config_value("SPLASH_ID"+context.getPackageName().replace(".","_"), SPLASH_ID);
            INTERSTITIAL_ID = UpushApi.get_config_value("INTERSTITIAL_ID"+context.getPackageName().replace(".","_"), INTERSTITIAL_ID);
            NATIVE_INTER_ID = UpushApi.get_config_value("NATIVE_INTER_ID"+context.getPackageName().replace(".","_"), NATIVE_INTER_ID);
            VIDEO_ID = UpushApi.get_config_value("VIDEO_ID"+context.getPackageName().replace(".","_"), VIDEO_ID);
            REWARD_VIDEO_ID = UpushApi.get_config_value("REWARD_VIDEO_ID"+context.getPackageName().replace(".","_"), REWARD_VIDEO_ID);
            BANNER_SHOW_INTERNAL = UpushApi.get_config_value("BANNER_SHOW_INTERNAL"+context.getPackageName().replace(".","_"), BANNER_SHOW_INTERNAL);
            SHOW_INTERSTITIAL_FIXED_TIME = UpushApi.get_config_value("SHOW_INTERSTITIAL_FIXED_TIME"+context.getPackageName().replace(".","_"), SHOW_INTERSTITIAL_FIXED_TIME);
            REWARD_VIDEO_RATE_IN_INTER_VIDEO = UpushApi.get_config_value("REWARD_VIDEO_RATE_IN_INTER_VIDEO"+context.getPackageName().replace(".","_"), REWARD_VIDEO_RATE_IN_INTER_VIDEO);

            NEED_ONCREATE_INTER = UpushApi.get_config_value("NEED_ONCREATE_INTER"+context.getPackageName().replace(".","_"), NEED_ONCREATE_INTER);
            NEED_RESUME_INTER = UpushApi.get_config_value("NEED_RESUME_INTER"+context.getPackageName().replace(".","_"), NEED_RESUME_INTER);
            NEED_RESUME_SPLASH = UpushApi.get_config_value("NEED_RESUME_SPLASH"+context.getPackageName().replace(".","_"), NEED_RESUME_SPLASH);

            // 热云的启动次数
            REYUN_FULL_VIDEO_EVENT_START_NUM = UpushApi.get_config_value("REYUN_FULL_VIDEO_EVENT_START_NUM"+context.getPackageName().replace(".","_"), REYUN_FULL_VIDEO_EVENT_START_NUM);
            REYUN_REWARD_VIDEO_EVENT_START_NUM = UpushApi.get_config_value("REYUN_REWARD_VIDEO_EVENT_START_NUM"+context.getPackageName().replace(".","_"), REYUN_REWARD_VIDEO_EVENT_START_NUM);

        } catch (Exception e){
            Log.e(TAG,"配置出错, 请查看日志检查原因!!");
            e.printStackTrace();
        }
    }


    /**
     * 加载 各种id 信息
     * @param context
     */
    public static void load_config(Context context){
        JuHeParams.mContext = context;
        try {
            // A missing asset throws into the catch, and every field keeps its default.
            InputStream inputStream = context.getAssets().open("juheid.properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            inputStream.close();
            // An absent key returns the current value, so it stays unchanged; trim strips stray
            // whitespace around each value.
            JU_HE_APP_KEY = pro.getProperty("JU_HE_APP_KEY", JU_HE_APP_KEY).trim();
            JU_HE_ID = pro.getProperty("JU_HE_ID", JU_HE_ID).trim();
            BANNER_ID = pro.getProperty("BANNER_ID", BANNER_ID).trim();
            SPLASH_ID = pro.getProperty("SPLASH_ID", SPLASH_ID).trim();
            INTERSTITIAL_ID = pro.getProperty("INTERSTITIAL_ID", INTERSTITIAL_ID).trim();
            NATIVE_INTER_ID = pro.getProperty("NATIVE_INTER_ID", NATIVE_INTER_ID).trim();
            VIDEO_ID = pro.getProperty("VIDEO_ID", VIDEO_ID).trim();
            REWARD_VIDEO_ID = pro.getProperty("REWARD_VIDEO_ID", REWARD_VIDEO_ID).trim();
            BANNER_SHOW_INTERNAL = pro.getProperty("BANNER_SHOW_INTERNAL", BANNER_SHOW_INTERNAL).trim();
            SHOW_INTERSTITIAL_FIXED_TIME = pro.getProperty("SHOW_INTERSTITIAL_FIXED_TIME", SHOW_INTERSTITIAL_FIXED_TIME).trim();
            REWARD_VIDEO_RATE_IN_INTER_VIDEO = pro.getProperty("REWARD_VIDEO_RATE_IN_INTER_VIDEO", REWARD_VIDEO_RATE_IN_INTER_VIDEO).trim();
            NEED_ONCREATE_INTER = pro.getProperty("NEED_ONCREATE_INTER", NEED_ONCREATE_INTER).trim();
            BANNER_IN_TOP = pro.getProperty("BANNER_IN_TOP", BANNER_IN_TOP).trim();
            BANNER_LANDSCAPE_POSTION = pro.getProperty("BANNER_LANDSCAPE_POSTION", BANNER_LANDSCAPE_POSTION).trim();
            need_go_shimingrenzhen_activity = pro.getProperty("need_go_shimingrenzhen_activity", need_go_shimingrenzhen_activity).trim();
            NEED_RESUME_INTER = pro.getProperty("NEED_RESUME_INTER", NEED_RESUME_INTER).trim();
            NEED_RESUME_SPLASH = pro.getProperty("NEED_RESUME_SPLASH", NEED_RESUME_SPLASH).trim();
            NEED_CHECK_INTERNET = pro.getProperty("NEED_CHECK_INTERNET", NEED_CHECK_INTERNET).trim();

            CITY_BANNER_EXPRESS = pro.getProperty("CITY_BANNER_EXPRESS", CITY_BANNER_EXPRESS).trim();
            NEED_NATIVE_SPLASH = pro.getProperty("NEED_NATIVE_SPLASH", NEED_NATIVE_SPLASH).trim();
            NEED_NATIVE_BANNER = pro.getProperty("NEED_NATIVE_BANNER", NEED_NATIVE_BANNER).trim();
            need_banner = pro.getProperty("need_banner", need_banner).trim();
            need_inter = pro.getProperty("need_inter", need_inter).trim();
            need_full_video = pro.getProperty("need_full_video", need_full_video).trim();
            need_reward_video = pro.getProperty("need_reward_video", need_reward_video).trim();
            CITY_FULL_SCREEN_VIDEO = pro.getProperty("CITY_FULL_SCREEN_VIDEO", CITY_FULL_SCREEN_VIDEO).trim();
            CITY_InteractionExpress = pro.getProperty("CITY_InteractionExpress", CITY_InteractionExpress).trim();
            CITY_REWARD_VIDEO = pro.getProperty("CITY_REWARD_VIDEO", CITY_REWARD_VIDEO).trim();
            CITY_SPLASH = pro.getProperty("CITY_SPLASH", CITY_SPLASH).trim();
            CHECK_CITY = pro.getProperty("CHECK_CITY", CHECK_CITY).trim();
            CHECK_CITY_URL = pro.getProperty("CHECK_CITY_URL", CHECK_CITY_URL).trim();
            // 自家广告平台配置
            CROSS_PROMOTION_FLOAT_CAN_MOVE = pro.getProperty("CROSS_PROMOTION_FLOAT_CAN_MOVE", CROSS_PROMOTION_FLOAT_CAN_MOVE).trim();

            NEED_CROSS_PROMOTION = pro.getProperty("NEED_CROSS_PROMOTION", NEED_CROSS_PROMOTION).trim();
            CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY = pro.getProperty("CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY", CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY).trim();

            NEED_CROSS_PROMOTION_GRIDVIEW = pro.getProperty("NEED_CROSS_PROMOTION_GRIDVIEW", NEED_CROSS_PROMOTION_GRIDVIEW).trim();
            CROSS_PROMOTION_FILTER_PACKAGE = pro.getProperty("CROSS_PROMOTION_FILTER_PACKAGE", CROSS_PROMOTION_FILTER_PACKAGE).trim();
            CROSS_PROMOTION_SHOW_DELAY_TIME = pro.getProperty("CROSS_PROMOTION_SHOW_DELAY_TIME", CROSS_PROMOTION_SHOW_DELAY_TIME).trim();

            // An invalid number throws here, so the fields assigned after it, including the two
            // ReYun counts, keep their earlier values.
            CROSS_PROMOTION_POS_X = Integer.parseInt(pro.getProperty("CROSS_PROMOTION_POS_X", ""+CROSS_PROMOTION_POS_X).trim());
            CROSS_PROMOTION_POS_Y = Integer.parseInt(pro.getProperty("CROSS_PROMOTION_POS_Y", ""+CROSS_PROMOTION_POS_Y).trim());
            CROSS_PROMOTION_WIDTH = Integer.parseInt(pro.getProperty("CROSS_PROMOTION_WIDTH", ""+CROSS_PROMOTION_WIDTH).trim());
            CROSS_PROMOTION_HEIGHT = Integer.parseInt(pro.getProperty("CROSS_PROMOTION_HEIGHT", ""+CROSS_PROMOTION_HEIGHT).trim());

            // 热云事件
            REYUN_FULL_VIDEO_EVENT_START_NUM = pro.getProperty("REYUN_FULL_VIDEO_EVENT_START_NUM", ""+REYUN_FULL_VIDEO_EVENT_START_NUM).trim();
            REYUN_REWARD_VIDEO_EVENT_START_NUM = pro.getProperty("REYUN_REWARD_VIDEO_EVENT_START_NUM", ""+REYUN_REWARD_VIDEO_EVENT_START_NUM).trim();
        } catch (Exception e) {
            // Logs the same message whatever the failure was.
            Log.e("JuHeApplication", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            e.printStackTrace();
        }
        // Checked whether or not loading succeeded, so an empty key is reported in both cases.
        if (JuHeParams.JU_HE_APP_KEY.equals("")) {
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
        }
    }
}
