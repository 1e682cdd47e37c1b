/*
 * Robolectric walkthrough of the launch path: it starts SplashActivity from the launcher intent,
 * waits for the consent dialog, accepts it, then follows each recorded start intent to
 * SplashAdActivity and UnityPlayerActivity, saving a screenshot at every stage. Robolectric
 * records started activities instead of launching them, so the test builds each next activity from
 * the intent it reads.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.copyassetsdata.SplashActivity;
import com.google.toponsdk.SplashAdActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app at its launcher as a user does, follows it to the game screen, and saves a PNG of
 * each screen it reaches in target/screens (or -Dscreens.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWalkthroughTest {
    /**
     * A relative path resolves against the test run's working directory.
     */
    private static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void launcherReachesTheGameScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage, where the OBB dir lives
        // With both storage permissions granted up front, a check such as SUtils.isGrantExternalRW
        // returns true without raising a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save(splash.getWindow().getDecorView(), "1-launch-splash");

        // The consent dialog comes once the data copy has finished.
        AlertDialog consent = null;
        // Polls up to 100 times at 100 ms of looper time, about 10 s, because the dialog only
        // appears after the data copy; if it never comes, the assertNotNull below reports it.
        for (int i = 0; i < 100 && consent == null; i++) {
            idle(100);
            consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("agreement dialog", consent);
        save(consent.getWindow().getDecorView(), "2-consent");
        // Accepting lets SplashActivity move on; the one-second idle runs whatever it posts before
        // the start intent is read.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);

        Intent toSplashAd = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), toSplashAd.getComponent().getClassName());
        Activity splashAd = Robolectric.buildActivity(SplashAdActivity.class, toSplashAd).setup().get();
        // The 1.5 s idle gives the splash-ad screen time to lay out and draw before its
        // screenshot.
        idle(1500);
        save(splashAd.getWindow().getDecorView(), "3-splash-ad");

        Intent toGame = null;
        // The same 10 s polling, since the splash-ad screen starts the game only after its own
        // delay.
        for (int i = 0; i < 100 && toGame == null; i++) {
            idle(100);
            toGame = shadowOf(splashAd).getNextStartedActivity();
        }
        assertNotNull("game started", toGame);
        assertEquals(UnityPlayerActivity.class.getName(), toGame.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, toGame).setup().get();
        idle(1000);
        save(game.getWindow().getDecorView(), "4-game");
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due in that window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void save(View root, String name) throws Exception {
        SCREENS.mkdirs();
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw; NATIVE graphics mode is what gives the drawn bitmap real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
