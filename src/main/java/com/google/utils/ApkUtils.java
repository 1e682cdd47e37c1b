/*
 * Starts an activity of this app by its fully qualified class name.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ApkUtils {

    /**
     * 按类名打开本应用的 Activity
     */
    public static void goto_activity_by_activity_name(Context context, String class_name) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), class_name);
        // A non-Activity context has no task to start into, so without FLAG_ACTIVITY_NEW_TASK
        // Android throws on startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
