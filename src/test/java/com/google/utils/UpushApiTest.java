/*
 * Tests UpushApi and JuHeParams under Robolectric: push registration and custom-message click
 * tracking, remote config read from a file in the app's files dir, the review check against the
 * config version, the limit on config re-reads, calls by method name, and what MainActivity
 * starts. setUp resets the static config state and the private pass counter and deletes the config
 * file, so no test sees another's result. Config keys end in the package name with dots turned
 * into underscores. idle runs the main looper so posted and delayed work happens.
 */
package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.google.androidutils.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpushApiTest {
    private Application app;
    private String pkg;
    /**
     * Written by record when the test calls it by class and method name.
     */
    static String invoked;

    public static void record(String s) { invoked = s; }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName().replace(".", "_");
        UpushApi.web_config_version = 0;
        UpushApi.get_web_config_success = false;
        // get_web_config_count is private, so it is reset by reflection; otherwise a test could
        // start with passes used up by an earlier one.
        Field count = JuHeParams.class.getDeclaredField("get_web_config_count");
        count.setAccessible(true);
        count.setInt(null, 0);
        // With the file gone, a test that does not call serve gets no remote config.
        new File(app.getFilesDir(), UMRemoteConfig.SERVER_FILE).delete();
    }

    private void serve(String config) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), UMRemoteConfig.SERVER_FILE))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void idle(long ms) {
        // Runs main-looper tasks due within ms of simulated time; idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean pushRegistered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpushApi_xyz")) {
            // Registration counts only as a debug entry on this tag whose text is the success
            // message followed by one word-character token.
            if (item.type == Log.DEBUG && item.msg.matches("pushAgent.register ===>  success : \\w+")) return true;
        }
        return false;
    }

    @Test
    public void pushRegistersAndTracksCustomMessageClick() {
        UpushApi.onAppCreate(app);
        idle(0);
        assertTrue(pushRegistered());

        UMessage msg = new UMessage();
        // A custom message must be tracked as clicked and never as dismissed.
        msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        msg.custom = "hello";
        PushAgent.getInstance(app).deliver(msg);
        idle(0);
        assertTrue(UTrack.getInstance().getClickedMessages().contains(msg));
        assertFalse(UTrack.getInstance().getDismissedMessages().contains(msg));
    }

    @Test
    public void remoteConfigOverridesIdsAndVersion() throws Exception {
        JuHeParams.BANNER_ID = "local_banner";
        JuHeParams.SPLASH_ID = "local_splash";
        JuHeParams.need_banner = "1";
        // BANNER_ID's value has spaces round it and must come back trimmed; SPLASH_ID has no
        // remote key, so its local value must survive.
        serve("web_config_version" + pkg + "=3\nBANNER_ID" + pkg + "= remote_banner \nneed_banner" + pkg + "=0\n");

        UpushApi.onAppCreate(app);
        idle(0);
        assertTrue(UpushApi.get_web_config_success);
        UpushApi.onCreate(app);
        assertEquals(3, UpushApi.web_config_version);
        assertFalse(UpushApi.is_in_shenhe()); // versionCode 1 < 3

        JuHeParams.get_web_config(app);
        assertEquals("remote_banner", JuHeParams.BANNER_ID);
        assertEquals("0", JuHeParams.need_banner);
        assertEquals("local_splash", JuHeParams.SPLASH_ID);
        // A missing key with a null default comes back as the text null, not a null reference.
        assertEquals("null", UpushApi.get_config_value("missing", null));

        UpushApi.web_config_version = 1;
        assertTrue(UpushApi.is_in_shenhe()); // versionCode 1 >= 1
    }

    @Test
    public void nonNumericVersionKeepsNumberAndShowsToast() throws Exception {
        UpushApi.web_config_version = 7;
        // v2 is not a number, so the version must keep its earlier 7 and a toast must report the
        // config error.
        serve("web_config_version" + pkg + "=v2\n");
        UpushApi.onAppCreate(app);
        idle(0);
        assertEquals(7, UpushApi.web_config_version);
        assertEquals("配置出错, 请查看日志检查原因!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getWebConfigStopsAfterFivePasses() throws Exception {
        serve("BANNER_ID" + pkg + "=remote_banner\n");
        UpushApi.onAppCreate(app);
        idle(0);
        JuHeParams.get_web_config(app); // pass 1; version stays 0 so it re-runs every 2 s
        for (int pass = 2; pass <= 6; pass++) {
            // Resetting before each 2 s step shows whether that step re-applied the remote value:
            // passes 2 to 5 do, the sixth does not.
            JuHeParams.BANNER_ID = "local_banner";
            idle(2000);
            assertEquals("pass " + pass, pass <= 5 ? "remote_banner" : "local_banner", JuHeParams.BANNER_ID);
        }
    }

    @Test
    public void invokeVoidMethodByName() {
        invoked = null;
        assertTrue(UpushApi.InvokeVoidMethod(UpushApiTest.class.getName(), "record",
                new Class[]{String.class}, new Object[]{"called"}));
        assertEquals("called", invoked);
        // An unknown method makes InvokeVoidMethod return false instead of throwing.
        assertFalse(UpushApi.InvokeVoidMethod(UpushApiTest.class.getName(), "no_such_method",
                new Class[]{}, new Object[]{}));
    }

    @Test
    public void mainActivityStartsPushAnalyticsAndRealName() {
        // sessions collects MobclickAgent's resume and pause calls; cleared so only this
        // activity's calls are counted.
        MobclickAgent.sessions.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One simulated second lets the activity's posted start-up work, push registration among
        // it, run.
        idle(1000);
        assertTrue(pushRegistered());
        controller.pause();
        assertEquals(Arrays.asList("resume", "pause"), MobclickAgent.sessions);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
