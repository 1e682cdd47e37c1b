// Stand-in for the ad SDK's native ad loader (outside code): a request loads one NativeAd unless
// the placement id is empty (then the fail callback); getNativeAd hands it out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.standin.StandInAds;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placement_id;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> local_extra = new HashMap<>();
    private NativeAd loaded_ad;

    public ATNative(Context context, String placement_id, ATNativeNetworkListener listener) {
        this.context = context;
        this.placement_id = placement_id;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> local_extra) {
        this.local_extra = local_extra;
    }

    public void makeAdRequest() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.load_error(placement_id);
                if (error != null) {
                    if (listener != null) listener.onNativeAdLoadFail(error);
                    return;
                }
                loaded_ad = new NativeAd(context, StandInAds.ad_info(placement_id));
                if (listener != null) listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded_ad;
        loaded_ad = null;
        return ad;
    }
}
