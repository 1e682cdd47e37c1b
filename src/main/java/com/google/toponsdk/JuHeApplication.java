/*
 * Application entry point: it loads JuHeParams config, then starts the ad SDK with the ID and key
 * held there, then runs the ad-block check.
 */
package com.google.toponsdk;

import androidx.multidex.MultiDexApplication;

import com.anythink.core.api.ATSDK;
import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;

public class JuHeApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // load_config runs before init_sdk because init_sdk passes JuHeParams values to the SDK.
        JuHeParams.load_config(this);
        init_sdk();

        InternetUtils.check_need_block_ad();
    }

    private void init_sdk() {
        ATSDK.setNetworkLogDebug(false);

        ATSDK.init(this, JuHeParams.JU_HE_ID, JuHeParams.JU_HE_APP_KEY);
    }
}
