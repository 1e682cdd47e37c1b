// Stand-in for the ad SDK's loaded native ad (outside code): the app's renderer draws it into an
// ATNativeAdView; prepare makes the click views fire the click callback and reports the
// impression (posted to the main looper).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.standin.StandInAds;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventListener event_listener;
    private ATNativeDislikeListener dislike_listener;

    NativeAd(Context context, ATAdInfo info) {
        this.context = context;
        this.info = info;
    }

    public String getTitle() {
        return "AD · native";
    }

    public String getDescriptionText() {
        return info.getNetworkPlacementId();
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.event_listener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislike_listener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        view.removeAllViews();
        View ad_view = renderer.createView(context, info.getNetworkFirmId());
        renderer.renderAdView(ad_view, this);
        view.addView(ad_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Empty or null click views make the whole ad view clickable. */
    public void prepare(final ATNativeAdView view, List<View> click_views, FrameLayout.LayoutParams choice_params) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event_listener != null) event_listener.onAdClicked(view, info);
            }
        };
        if (click_views == null || click_views.isEmpty()) {
            view.setOnClickListener(click);
        } else {
            for (View v : click_views) {
                v.setOnClickListener(click);
            }
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (event_listener != null) event_listener.onAdImpressed(view, info);
            }
        });
    }

    public void destory() {
        event_listener = null;
        dislike_listener = null;
    }
}
