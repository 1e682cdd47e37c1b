// Stand-in for the Umeng analytics agent (outside code): keeps what it is sent (events with their
// labels, and the session resume/pause/kill calls) instead of uploading it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Each entry is {event_id, label}, in the order sent. */
    public static final List<String[]> events = new ArrayList<>();
    /** "resume", "pause" and "kill", in the order sent. */
    public static final List<String> sessions = new ArrayList<>();

    public static synchronized void onEvent(Context context, String event_id, String label) {
        events.add(new String[]{event_id, label});
    }

    public static synchronized void onResume(Context context) {
        sessions.add("resume");
    }

    public static synchronized void onPause(Context context) {
        sessions.add("pause");
    }

    public static synchronized void onKillProcess(Context context) {
        sessions.add("kill");
    }
}
