// Stand-in for the game's activity (outside code): a plain game screen. Its lifecycle makes the
// calls a game's scripts make into this library, and no more.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.toponsdk.BannerAd;
import com.google.toponsdk.CrossPromotion;
import com.google.toponsdk.InterstitialAd;
import com.google.toponsdk.InterstitialVideoAd;
import com.google.toponsdk.NativeInterAd;
import com.google.toponsdk.VideoAd;
import com.google.utils.GlobalApi;
import com.google.utils.JuHeParams;
import com.google.utils.UpushApi;

/**
 * Shows a plain screen titled GAME and calls the library's start-up and lifecycle hooks, while
 * Unity's own activity instead hosts a UnityPlayer view and forwards its lifecycle calls to that
 * view.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout game = new FrameLayout(this);
        game.setBackgroundColor(Color.rgb(51, 65, 85));
        TextView title = new TextView(this);
        title.setText("GAME");
        title.setTextColor(Color.WHITE);
        title.setTextSize(40);
        game.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(game);

        UpushApi.onCreate(this);
        JuHeParams.get_web_config(this);
        GlobalApi.onCreate(this);
        BannerAd.onCreate(this);
        InterstitialVideoAd.onCreate(this);
        InterstitialAd.onCreate(this);
        VideoAd.onCreate(this);
        NativeInterAd.onCreate(this);
        if (JuHeParams.NEED_CROSS_PROMOTION.equals("1")) CrossPromotion.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JuHeParams.onPause = false;
        GlobalApi.onResume();
        InterstitialAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JuHeParams.onPause = true;
        GlobalApi.onPause();
    }
}
