// Stand-in for the Reyun tracking SDK (outside code): keeps what it is sent (init, ad shows, ad
// clicks, custom events) instead of uploading it.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    public static String app_key;
    public static String channel_id;
    /** Each entry is {channel, placement_id, result}. */
    public static final List<String[]> ad_shows = new ArrayList<>();
    /** Each entry is {channel, placement_id}. */
    public static final List<String[]> ad_clicks = new ArrayList<>();
    public static final List<String> events = new ArrayList<>();

    public static synchronized void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        app_key = appKey;
        channel_id = channelId;
    }

    public static synchronized void setAdShow(String channel, String placement_id, String result) {
        ad_shows.add(new String[]{channel, placement_id, result});
    }

    public static synchronized void setAdClick(String channel, String placement_id) {
        ad_clicks.add(new String[]{channel, placement_id});
    }

    public static synchronized void setEvent(String event) {
        events.add(event);
    }
}
