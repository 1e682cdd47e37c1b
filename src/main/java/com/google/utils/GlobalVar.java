/*
 * Reads need_privacy_policy from assets/globalvar.properties, then compares the app's versionCode
 * with the one stored in utils_config to set isNewVersion and stores the current code. A second
 * call in the same run compares against the code just saved, so isNewVersion becomes false.
 */
package com.google.utils;

import android.content.Context;
import android.util.Log;

import com.google.ShimingrenzhengUtils.PreferenceUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 全局变量, 从 assets/globalvar.properties 读取
 */
public class GlobalVar {
    private static String TAG = "GlobalVar_xyz";

    /**
     * 1 表示需要用户同意协议
     */
    public static int need_privacy_policy = 0;
    /**
     * The app's versionCode differs from the one recorded by the last start.
     */
    public static boolean isNewVersion = false;

    public static void initVar(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("globalvar.properties");
            Properties pro = new Properties();
            pro.load(inputStream);
            // A missing key keeps the current value, and a non-numeric value throws into the
            // catch, leaving the earlier value in place.
            need_privacy_policy = Integer.parseInt(pro.getProperty("need_privacy_policy", "" + need_privacy_policy).trim());
            inputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "globalvar.properties 读取出错");
            e.printStackTrace();
        }
        int versionCode = Integer.parseInt(UpushApi.getVersionCode(context));
        // On the first start nothing is stored, so the default 0 makes isNewVersion true.
        isNewVersion = versionCode != PreferenceUtils.getInt(context, PreferenceUtils.VERSION_CODE, 0, "utils_config");
        // The code is saved after the comparison, so only the first start of each version sees
        // true.
        PreferenceUtils.setInt(context, PreferenceUtils.VERSION_CODE, versionCode, "utils_config");
    }
}
