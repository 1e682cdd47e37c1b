// Stand-in for the ad SDK's splash dismiss info (outside code): why the splash went away.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    public static final int DISMISS_TYPE_TIME_OVER = 1;
    private final int dismiss_type;

    public ATSplashAdExtraInfo(int dismiss_type) {
        this.dismiss_type = dismiss_type;
    }

    public int getDismissType() {
        return dismiss_type;
    }
}
