/*
 * Tests the app's launch path from start to the game under Robolectric. The path runs through the
 * application start, which fills ATSDK and JuHeParams from packaged settings, and SplashActivity's
 * storage permission request. Next come its one-time copy of the bundled main.obb into the OBB
 * directory, the consent dialog, and the hand-off to SplashAdActivity. SplashAdActivity waits for
 * InternetUtils' city check and then opens UnityPlayerActivity or ShimingrenzhenActivity. setUp
 * resets the static flags of both launch screens by reflection, so each test starts as a first
 * launch. Time is moved only by stepping the main looper by set milliseconds, and started
 * activities are read from the shadow's queue instead of being launched.
 */
package com.google.copyassetsdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.anythink.core.api.ATSDK;
import com.anythink.core.standin.StandInAds;
import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.google.toponsdk.NativeSplashAd;
import com.google.toponsdk.SplashAdActivity;
import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;
import com.unity3d.player.UnityPlayerActivity;

import gamelib.protocal.ProtocalApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application instance Robolectric provides; the SDK's stored context is compared to it by
     * identity.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both the OBB copy target and the save-data backup in the first-launch test live under
        // this external root.
        ShadowEnvironment.addExternalDir("sdcard");   // the device's shared storage (getObbDir)
        // Static launch flags: reset so every test sees a fresh first launch; the first-launch
        // test also polls dataIsCopy to know the background copy has ended.
        setStatic(SplashActivity.class, "has_showed", false);
        setStatic(SplashActivity.class, "dataIsCopy", false);
        setStatic(SplashAdActivity.class, "has_showed", false);
        // Shared static that the game's pause and resume set; put back to the resumed state.
        JuHeParams.onPause = false;
    }

    /**
     * Writes a private static field; passing null as the target is how Field.set addresses a
     * static. A renamed field makes getDeclaredField throw NoSuchFieldException, so the test fails
     * at once.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * getDeclaredField searches only the object's own runtime class, not its superclasses, so the
     * field must be declared exactly there.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Advances simulated time on the main looper and runs every task due in that span; the delays
     * below are picked to land just before or just after the code's timers.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the next started intent off the shadow's queue, so a second call sees the one after
     * it. It returns the component's class name for an explicit intent, otherwise the action (as
     * for the permission request), or null when nothing was started.
     */
    private static String startedClass(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void appStartLoadsIdsAndInitsSdk() {
        // The application start has already run by the time the test body executes, so these
        // fields show what it loaded and handed to the SDK.
        assertSame(app, ATSDK.app_context);
        assertEquals("standin_app_id_0001", ATSDK.app_id);
        assertEquals("standin_app_key_0001", ATSDK.app_key);
        assertEquals("standin_splash_0001", JuHeParams.SPLASH_ID);
        assertEquals("http://127.0.0.1:18765/city", JuHeParams.CHECK_CITY_URL);
        // CHECK_CITY is empty in the shipped settings: decided at once, nothing blocked
        assertTrue(InternetUtils.has_check_city);
    }

    @Test
    public void firstLaunchAsksConsentCopiesDataOnceThenOpensSplashAd() throws Exception {
        // The expected copy target, named after the package's main OBB, inside getObbDir.
        File obb = new File(app.getObbDir(), "main.1.com.google.toponsdk.obb");
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View content = ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        // The launch screen's content is an ImageView with a drawable, shown before any permission
        // answer arrives.
        assertNotNull(((ImageView) content).getDrawable());
        // no storage access yet: asked with request code 1, nothing copied
        assertEquals(1, shadowOf(first).getLastRequestedPermission().requestCode);
        // The permission request shows up as a started intent carrying only the
        // request-permissions action, so startedClass returns that action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedClass(first));
        assertFalse(obb.exists());

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Grants in the shadow first so later permission checks pass, then delivers the result
        // with request code 1 to match the request above.
        shadowOf(app).grantPermissions(perms);
        first.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The copy completes asynchronously; this polls dataIsCopy every 100 ms for at most 50
        // tries, 5 s in all, before the bytes are compared.
        for (int i = 0; i < 50 && !(Boolean) getStatic(SplashActivity.class, "dataIsCopy"); i++) Thread.sleep(100);
        byte[] shipped = app.getAssets().open("main.obb").readAllBytes();
        // The OBB must match the asset main.obb byte for byte.
        assertArrayEquals(shipped, Files.readAllBytes(obb.toPath()));

        // After 3 s of looper time the consent dialog is up and no activity has been started, so
        // the hand-off waits on consent.
        idle(3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Checks the dialog's message for a fixed phrase from the consent text.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("隐私政策"));
        assertNull(startedClass(first));
        // Accepting stores consent through ProtocalApi, starts SplashAdActivity and finishes the
        // launch screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertTrue(ProtocalApi.getIsAgreeProtocol(app));
        assertEquals(SplashAdActivity.class.getName(), startedClass(first));
        assertTrue(first.isFinishing());

        // second launch (new process): the data is there, so no copy; save data is backed up;
        // consent is stored, so no dialog
        setStatic(SplashActivity.class, "has_showed", false);
        setStatic(SplashActivity.class, "dataIsCopy", false);
        // Replaces the OBB with a marker; a second copy would overwrite it with the asset bytes,
        // so reading MARK at the end shows the copy was skipped.
        Files.write(obb.toPath(), "MARK".getBytes(StandardCharsets.UTF_8));
        // A small save file in the app's shared_prefs under the game's prefs name, which the
        // second launch should back up.
        File save = new File(app.getApplicationInfo().dataDir, "shared_prefs/com.google.toponsdk.v2.playerprefs.xml");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), "<map><int name=\"level\" value=\"3\" /></map>".getBytes(StandardCharsets.UTF_8));
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        assertEquals(SplashAdActivity.class.getName(), startedClass(second));
        // The same dialog object as before means no new consent dialog was built.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("MARK", new String(Files.readAllBytes(obb.toPath()), StandardCharsets.UTF_8));
        // The backup keeps the save file's name under external files/Download and must match it
        // byte for byte.
        File backup = new File(app.getExternalFilesDir("Download"), save.getName());
        assertArrayEquals(Files.readAllBytes(save.toPath()), Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void splashAdWaitsForCityCheckThenOpensGameOrRealName() throws Exception {
        // Holds the city check open so the splash ad screen has to wait.
        InternetUtils.has_check_city = false;
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        idle(3000);
        // Three seconds in, no splash ad has been created while the check is pending.
        assertNull(field(splash, "splashAd"));
        InternetUtils.has_check_city = true;
        // Once the flag flips, the screen picks it up and creates the ad within 1.1 s.
        idle(1100);
        assertNotNull(field(splash, "splashAd"));
        idle(1000);
        assertNull(startedClass(splash));   // the ad is on screen
        idle(5000);
        // Five seconds more and the game is started; the HAS_REAL_NAME_VERIFY key in the my_pre
        // preferences is now true.
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(splash));
        assertTrue(PreferenceUtils.getBoolean(app, "HAS_REAL_NAME_VERIFY", false, "my_pre"));

        // Second run with need_go_shimingrenzhen_activity set to "1": has_showed is reset so the
        // screen runs again, and finally restores "0" for later tests.
        setStatic(SplashAdActivity.class, "has_showed", false);
        JuHeParams.need_go_shimingrenzhen_activity = "1";
        try {
            SplashAdActivity again = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            idle(7000);
            // The expected target is named by string because that class is not imported here.
            assertEquals("com.google.ShimingrenzhengUtils.ShimingrenzhenActivity", startedClass(again));
        } finally {
            JuHeParams.need_go_shimingrenzhen_activity = "0";
        }
    }

    @Test
    public void splashAdLoadedAfterTimeoutIsNotShownAndGameOpensOnce() {
        InternetUtils.has_check_city = true;
        // Ad loads take 8 s here; after 5.1 s the screen has already started the game.
        StandInAds.splash_load_time_ms = 8000;
        try {
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            idle(5100);
            assertEquals(UnityPlayerActivity.class.getName(), startedClass(splash));
            // The late ad arriving at 8 s starts nothing more over the next 10 s, so the game
            // opens only once.
            idle(10000);
            assertNull(startedClass(splash));
        } finally {
            // Reset in finally so a failed assertion does not leave slow loads set for other
            // tests.
            StandInAds.splash_load_time_ms = 0;
        }
    }

    @Test
    public void nativeSplashShowsCloseButtonAfterTwoSecondsAndCloseGoesOn() throws Exception {
        // Switches to the native splash and clears NativeSplashAd's static ad view so the test
        // starts with none held.
        JuHeParams.NEED_NATIVE_SPLASH = "1";
        setStatic(NativeSplashAd.class, "anyThinkNativeAdView", null);
        try {
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            idle(600);   // loaded, shown 500 ms later
            View close = (View) getStatic(NativeSplashAd.class, "close_btn");
            assertNotNull(close);
            // close_btn exists but is not attached yet.
            assertNull(close.getParent());
            idle(1900);
            // At 2.5 s from start it is still detached; by 2.7 s it is attached, bracketing the
            // two-second wait after the ad is shown.
            assertNull(close.getParent());
            idle(200);
            assertNotNull(close.getParent());
            assertNull(startedClass(splash));
            // The close click starts UnityPlayerActivity at once, with no extra looper time.
            close.performClick();
            assertEquals(UnityPlayerActivity.class.getName(), startedClass(splash));
        } finally {
            // Restored in finally so later tests run the plain splash path.
            JuHeParams.NEED_NATIVE_SPLASH = "0";
        }
    }
}
