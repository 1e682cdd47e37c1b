// Stand-in for the ad SDK's splash ad (outside code): a load answers loaded unless the placement
// id is empty (then no-ad); a load slower than FETCH_TIMEOUT_MS first times out, then answers
// loaded with isTimeout true; show fills the given container with a plain splash ad, runs show, and
// after StandInAds.PLAY_TIME_MS removes it and runs dismiss. A tap is a click.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.standin.StandInAds;

public class ATSplashAd {
    public static final long FETCH_TIMEOUT_MS = 5000;
    private final String placement_id;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placement_id, ATSplashAdListener listener) {
        this.placement_id = placement_id;
        this.listener = listener;
    }

    public void loadAd() {
        final boolean late = StandInAds.splash_load_time_ms > FETCH_TIMEOUT_MS;
        if (late) {
            StandInAds.post_delayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoadTimeout();
                }
            }, FETCH_TIMEOUT_MS);
        }
        StandInAds.post_delayed(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.load_error(placement_id);
                if (error != null) {
                    listener.onNoAdError(error);
                } else {
                    listener.onAdLoaded(late);
                }
            }
        }, StandInAds.splash_load_time_ms);
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = StandInAds.ad_info(placement_id);
        final View ad_view = StandInAds.make_ad_view(activity, "splash", placement_id, Color.rgb(20, 140, 90));
        ad_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(info);
            }
        });
        container.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
        StandInAds.post_delayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad_view);
                listener.onAdDismiss(info, new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_TIME_OVER));
            }
        }, StandInAds.PLAY_TIME_MS);
    }
}
