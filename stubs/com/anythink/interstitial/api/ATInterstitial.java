// Stand-in for the ad SDK's interstitial (outside code): load makes it ready unless the placement
// id is empty; show covers the activity with a plain full-screen ad, runs show and video start,
// and after StandInAds.PLAY_TIME_MS video end, then removes itself and runs close. A tap is a click.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.standin.StandInAds;

public class ATInterstitial {
    private final String placement_id;
    private ATInterstitialListener listener;
    private boolean ready = false;

    public ATInterstitial(Context context, String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.load_error(placement_id);
                if (error != null) {
                    if (listener != null) listener.onInterstitialAdLoadFail(error);
                    return;
                }
                ready = true;
                if (listener != null) listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = StandInAds.ad_info(placement_id);
        StandInAds.show_full_screen(activity, "interstitial", placement_id, Color.rgb(200, 60, 40), new StandInAds.FullScreenCallbacks() {
            @Override
            public void click() {
                if (listener != null) listener.onInterstitialAdClicked(info);
            }

            @Override
            public void start() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                    listener.onInterstitialAdVideoStart(info);
                }
            }

            @Override
            public void end() {
                if (listener != null) listener.onInterstitialAdVideoEnd(info);
            }

            @Override
            public void close() {
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        });
    }
}
