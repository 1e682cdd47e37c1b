// Stand-in for the ad SDK's self-render hook (outside code): the app builds the native ad's view
// (createView) and fills it from the ad (renderAdView).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, NativeAd ad);
}
