// Stand-in for the push library's message handler (outside code): the base behaviour the app's
// handler falls back to through super.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String TAG = "UmengMessageHandler_standin";

    /** The base handler only logs; what a custom message means is up to the app. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.d(TAG, "custom message " + msg.msg_id + " : " + msg.custom);
    }

    /** A plain notification showing the message's title and text. */
    @SuppressWarnings("deprecation")
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }
}
