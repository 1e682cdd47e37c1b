// Stand-in for the ad SDK's rewarded video (outside code): load makes it ready unless the
// placement id is empty; show covers the activity with a plain full-screen ad and runs play start,
// and after StandInAds.PLAY_TIME_MS play end and reward, then removes itself and runs closed.
// A tap is a click. It grants nothing itself: the reward callback only reports the finished play.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.standin.StandInAds;

public class ATRewardVideoAd {
    private final String placement_id;
    private ATRewardVideoListener listener;
    private boolean ready = false;

    public ATRewardVideoAd(Activity activity, String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.load_error(placement_id);
                if (error != null) {
                    if (listener != null) listener.onRewardedVideoAdFailed(error);
                    return;
                }
                ready = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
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
        StandInAds.show_full_screen(activity, "rewarded video", placement_id, Color.rgb(120, 40, 160), new StandInAds.FullScreenCallbacks() {
            @Override
            public void click() {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void start() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void end() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                    listener.onReward(info);
                }
            }

            @Override
            public void close() {
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
