// Stand-in support for the ad SDK stand-in (outside code): the shared rules of every ad kind.
// - A load succeeds unless the placement id is empty; callbacks are posted to the main looper.
// - Network firm id of a placement: FIRM_IDS[|hash(placement)| % FIRM_IDS.length], so one
//   placement always reports the same network.
// - A shown ad is a plain coloured view with its kind and placement written on it.
package com.anythink.core.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class StandInAds {
    /** Network firm ids the stand-in picks from. */
    public static final int[] FIRM_IDS = {1, 2, 3, 4, 5};
    /** How long a full-screen video plays, and how long a splash stays, in ms. */
    public static final long PLAY_TIME_MS = 5000;
    /** How long a splash load takes to answer, in ms: 0 unless a test sets it. */
    public static long splash_load_time_ms = 0;

    private static final Handler main_handler = new Handler(Looper.getMainLooper());

    public static int firm_id_for(String placement_id) {
        return FIRM_IDS[Math.abs(placement_id.hashCode() % FIRM_IDS.length)];
    }

    public static ATAdInfo ad_info(String placement_id) {
        return new ATAdInfo(firm_id_for(placement_id), placement_id);
    }

    /** Null when the placement can load, else the error the fail callback gets. */
    public static AdError load_error(String placement_id) {
        if (placement_id == null || placement_id.length() == 0) {
            return new AdError("3001", "placement id is empty");
        }
        return null;
    }

    public static void post(Runnable r) {
        main_handler.post(r);
    }

    public static void post_delayed(Runnable r, long delay_ms) {
        main_handler.postDelayed(r, delay_ms);
    }

    public static TextView make_ad_view(Context context, String kind, String placement_id, int color) {
        TextView view = new TextView(context);
        view.setText("AD · " + kind + "\n" + placement_id);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setClickable(true);
        return view;
    }

    /** What a full-screen ad (interstitial, rewarded video) tells its listener. */
    public interface FullScreenCallbacks {
        void click();

        void start();

        void end();

        void close();
    }

    /**
     * Covers the activity with a plain full-screen ad: a tap clicks, start runs at once, and after
     * PLAY_TIME_MS end runs, the ad is removed and close runs.
     */
    public static void show_full_screen(Activity activity, String kind, String placement_id, int color,
                                        final FullScreenCallbacks callbacks) {
        final ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        final View ad_view = make_ad_view(activity, kind, placement_id, color);
        ad_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.click();
            }
        });
        container.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(new Runnable() {
            @Override
            public void run() {
                callbacks.start();
            }
        });
        post_delayed(new Runnable() {
            @Override
            public void run() {
                callbacks.end();
                container.removeView(ad_view);
                callbacks.close();
            }
        }, PLAY_TIME_MS);
    }
}
