// Stand-in for the push library's agent (outside code). There is no push server here: the device
// token is a UUID made once and kept in preferences, and deliver() is the "server side" call that
// hands a message to the app's handler.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static final String SP_NAME = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_APP_START = "app_start_count";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private int notificationId = 0;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Reports this device's token on the main looper; the token is made on first registration. */
    public void register(final UPushRegisterCallback callback) {
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Counts app starts, as the library reports them for its statistics. */
    public void onAppStart() {
        prefs().edit().putInt(KEY_APP_START, prefs().getInt(KEY_APP_START, 0) + 1).apply();
    }

    /**
     * The "server side": a custom message goes to dealWithCustomMessage; any other is shown with
     * the notification getNotification builds.
     */
    public void deliver(UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(++notificationId, notification);
        }
    }
}
