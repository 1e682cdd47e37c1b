// Stand-in for the ad SDK's native ad container (outside code): a plain FrameLayout the rendered
// ad is put into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
