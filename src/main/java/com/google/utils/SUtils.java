/*
 * Handles storage access, the copy of the bundled main.obb from assets into the app's OBB
 * directory, and a backup of the game's preference-file save. copy_data writes to the path that
 * get_obb_file builds, and it sets HAS_COPY_ASSETS_FILE in the "utils_config" preferences only
 * after the copy returns normally, so isFirstRun stays true after a failed copy. isNewObbVersion
 * checks that same path, and every file write here goes through copy.
 */
package com.google.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.ShimingrenzhengUtils.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储权限, 游戏数据(obb) 拷贝, 存档备份
 */
public class SUtils {
    private static String TAG = "SUtils_xyz";
    // 随包带的游戏数据
    private static final String ASSETS_OBB = "main.obb";

    /**
     * Without write access, asks for READ+WRITE with request code 1 and returns false.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Below API 23 permissions are granted at install time, so true is returned without a
        // check; only WRITE is tested, though READ and WRITE are both requested.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            // The answer comes later through the activity's permission-result callback with
            // request code 1, so false here means the request is pending, not refused.
            return false;
        }
        return true;
    }

    /**
     * No completed copy recorded yet.
     */
    public static boolean isFirstRun(Context context) {
        return !PreferenceUtils.getBoolean(context, PreferenceUtils.HAS_COPY_ASSETS_FILE, false, "utils_config");
    }

    /**
     * The OBB folder lacks main.<versionCode>.<package>.obb.
     */
    public static boolean isNewObbVersion(Context context) {
        return !get_obb_file(context).exists();
    }

    public static void copy_data(Context context) {
        try {
            copy(context.getAssets().open(ASSETS_OBB), get_obb_file(context));
            PreferenceUtils.setBoolean(context, PreferenceUtils.HAS_COPY_ASSETS_FILE, true, "utils_config");
        } catch (Exception e) {
            Log.e(TAG, "copy_data failed");
            e.printStackTrace();
        }
    }

    /**
     * 备份游戏存档 (PlayerPrefs) 到外部 Download 目录
     */
    public static void backupSaveData(Context context) {
        String name = context.getPackageName() + ".v2.playerprefs.xml";
        File save = new File(context.getApplicationInfo().dataDir, "shared_prefs/" + name);
        if (!save.exists()) {
            return;
        }
        try {
            copy(new FileInputStream(save), new File(context.getExternalFilesDir("Download"), name));
        } catch (Exception e) {
            Log.e(TAG, "backupSaveData failed");
            e.printStackTrace();
        }
    }

    private static File get_obb_file(Context context) {
        // The version code is part of the name, so a build with version code 12 looks for
        // main.12.<package>.obb and isNewObbVersion reports true until that file exists.
        return new File(context.getObbDir(), "main." + UpushApi.getVersionCode(context) + "." + context.getPackageName() + ".obb");
    }

    private static void copy(InputStream in, File to) throws Exception {
        to.getParentFile().mkdirs();
        // Both streams are closed even when a read or write throws; the exception goes to the
        // caller, where copy_data and backupSaveData log it.
        try (InputStream is = in; OutputStream os = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }
}
