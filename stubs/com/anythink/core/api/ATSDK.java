// Stand-in for the ad aggregation SDK's entry point (outside code): keeps the app id/key it is
// given so the other stand-in parts (and tests) can see the SDK was set up.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static Context app_context;
    public static String app_id;
    public static String app_key;
    public static boolean network_log_debug = false;

    public static void setNetworkLogDebug(boolean debug) {
        network_log_debug = debug;
    }

    public static void init(Context context, String appId, String appKey) {
        app_context = context.getApplicationContext();
        app_id = appId;
        app_key = appKey;
    }
}
