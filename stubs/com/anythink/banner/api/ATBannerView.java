// Stand-in for the ad SDK's banner view (outside code): a load fills it with a plain coloured
// banner; the show callback comes when the loaded banner is on screen; a tap on it is a click.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.standin.StandInAds;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String placement_id = "";

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placement_id) {
        this.placement_id = placement_id;
    }

    public void loadAd() {
        final String placement = placement_id;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.load_error(placement);
                if (error != null) {
                    if (listener != null) listener.onBannerFailed(error);
                    return;
                }
                removeAllViews();
                View banner = StandInAds.make_ad_view(getContext(), "banner", placement, Color.rgb(30, 90, 200));
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onBannerClicked(StandInAds.ad_info(placement));
                    }
                });
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) listener.onBannerLoaded();
                // An impression only counts when the banner is really on screen.
                if (isShown() && listener != null) {
                    listener.onBannerShow(StandInAds.ad_info(placement));
                }
            }
        });
    }
}
