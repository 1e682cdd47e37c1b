// Stand-in for the ad SDK's rewarded video (outside code): load makes it ready unless the
// placement id is empty; show covers the activity with a plain full-screen ad and runs play start,
// and after StandInAds.PLAY_TIME_MS play end and reward, then removes itself and runs closed.
// A tap is a click. It grants nothing itself: the reward callback only reports the finished play.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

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
        final ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        final View ad_view = StandInAds.make_ad_view(activity, "rewarded video", placement_id, Color.rgb(120, 40, 160));
        ad_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }
        });
        container.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }
        });
        StandInAds.post_delayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                    listener.onReward(info);
                }
                container.removeView(ad_view);
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        }, StandInAds.PLAY_TIME_MS);
    }
}
