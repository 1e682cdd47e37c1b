/*
 * Connects the app to Umeng push and Umeng remote config, with the latest Context kept in a static
 * field that every method reads. onAppCreate must run first: it stores the context, sets up remote
 * config with auto-update off and a change listener, registers the push agent and installs
 * messageHandler. onCreate reports the app start, asks remote config to activate values and reads
 * a per-package number into web_config_version, which is_in_shenhe compares with the installed
 * versionCode. When new config becomes active, the listener sets get_web_config_success and reads
 * that number again.
 */
package com.google.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Method;

public class UpushApi {
    public static Context mContext;
    private static final String TAG = "UpushApi_xyz";

    public static void onAppCreate(Context context){
        mContext = context;
        // init_remote_confit reads mContext, so the assignment above must come before this call.
        init_remote_confit();//初始化远程配置

        PushAgent mPushAgent = PushAgent.getInstance(mContext.getApplicationContext());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.d(TAG, "pushAgent.register ===>  success : " + deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "pushAgent.register ===>  onFailure : " + s + "  =====> " + s1 );
            }
        });
        // Custom messages and notification building from the push service go to messageHandler,
        // defined below.
        mPushAgent.setMessageHandler(messageHandler);
    }

    public static void onCreate(Context context){
        mContext = context;
        PushAgent.getInstance(context.getApplicationContext()).onAppStart();
        UMRemoteConfig.getInstance().activeFetchConfig();//从云端获取新的配置参数
        // Reads the threshold with whatever values are active at this point; values that become
        // active later are read again from onActiveComplete.
        get_remote_config();
    }

    /**
     * Returns the trimmed remote value, or default_value turned into text by string concatenation
     * when the key has none, e.g. an int default of 0 gives "0" and a null default gives "null".
     */
    public static String get_config_value(final String key, final Object default_value){
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        Log.d(TAG, key + "  ===>  " + value);
        if(value == null){
            return default_value + "";
        }
        return value.trim();
    }

    /**
     * Stays 0 until a remote value parses, and with 0 every version code passes the check in
     * is_in_shenhe.
     */
    public static int web_config_version = 0;
    public static boolean get_web_config_success = false;
    public static void get_remote_config(){
        try{
            // The key is the prefix plus the package name with dots turned into underscores, e.g.
            // a.b.c reads web_config_versiona_b_c. The current value is the default, so a missing
            // key keeps it, while non-numeric text throws NumberFormatException into the catch.
            web_config_version = Integer.parseInt(get_config_value("web_config_version" + mContext.getPackageName().replace(".", "_"), web_config_version));
        }catch (Exception e){
            Toast.makeText(mContext, "配置出错, 请查看日志检查原因!!", Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "配置出错, 请查看日志检查原因!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //获取versionCode
    public static String getVersionCode(Context context) {
        PackageInfo pInfo;
        try {
            // On a failed lookup the method falls through and returns "0", which is_in_shenhe then
            // parses as 0.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static boolean is_in_shenhe(){
        // True when versionCode is at or above the remote threshold, e.g. versionCode 12 against
        // 12 gives true and against 13 gives false.
        return Integer.parseInt(getVersionCode(mContext)) >= web_config_version;
    }

    public static void onResume(){

    }

    public static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 自定义消息的回调方法
         */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            super.dealWithCustomMessage(context, msg);
            // Tracking is posted to the main looper instead of running on the thread that
            // delivered the callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 对自定义消息的处理方式，点击或者忽略
                    boolean isClickOrDismissed = true;
                    if(isClickOrDismissed) {
                        //自定义消息的点击统计
                        UTrack.getInstance().trackMsgClick(msg);
                    } else {
                        //自定义消息的忽略统计
                        UTrack.getInstance().trackMsgDismissed(msg);
                    }
                }
            });
        }

        /**
         * 自定义通知栏样式的回调方法
         */
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            // builder_id 1 falls through into default, so it logs twice, and every id gets the
            // notification built by the superclass.
            switch (msg.builder_id) {
                case 1:
                    Log.d(TAG, "getNotification msg.builder_id : " + msg.builder_id);
                default:
                    Log.d(TAG, "getNotification msg.builder_id : " + msg.builder_id);
                    return super.getNotification(context, msg);
            }
        }
    };

    public static void init_remote_confit(){
        //参数：上下文，必须的参数，不能为空。
        UMRemoteConfig.getInstance().init(mContext.getApplicationContext());

        UMRemoteConfig.getInstance().setConfigSettings(
                new RemoteConfigSettings.Builder()
                        //自动更新模式，当获取到的新配置与本地配置存在差异时：true为自动更新配置并生效，false为不自动更新配置，下次打开app时生效。
                        .setAutoUpdateModeEnabled(false)
                        .build()
        );
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                //云端配置从服务器获取完成回调
                Log.i(TAG, "onFetchComplete");
                // Activates the values just fetched, since auto-update mode was turned off above.
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                //新配置激活完成回调
                Log.i(TAG, "new config actived");
                String test = UMRemoteConfig.getInstance().getConfigValue("test");
                Log.d(TAG, "test : " + test);
                String test2 = UMRemoteConfig.getInstance().getConfigValue("test2");
                Log.d(TAG, "test2 : " + test2);

                // Records that server config became active, then reads the threshold again so
                // is_in_shenhe uses the new value.
                get_web_config_success = true;
                get_remote_config();
            }
        });
    }

    /**
     * Looks up a public static method by class name and parameter types and calls it with a null
     * receiver. Any return value is dropped. It returns true on success and false after logging
     * any failure, such as a missing class, a missing method or an exception thrown inside the
     * target.
     */
    public static boolean InvokeVoidMethod(String ClassName, String method_name, Class[] ary_type, Object[] ary_parm){
        try {
            Class cls = Class.forName(ClassName);

            Method method = cls.getMethod(method_name, ary_type);
            method.invoke(null, ary_parm);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "ReflectUtils.InvokeVoidMethod error : method_name ===> " + method_name + "; reason ===> " + e.toString());
        }
        return false;
    }

}
