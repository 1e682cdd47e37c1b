/*
 * Base for the real-name tests: before each test it starts StandInServer and clears the
 * RealNameVerify, ShimingrenzhenActivity and ShowFullScreenDialog statics, and after each test it
 * restores the default time zone. The helpers set the local hour through that zone and give
 * today's date in it. They also build a verified game screen, run the main looper, fill and click
 * the dialog's views, and read the latest dialog message.
 */
package com.google.ShimingrenzhengUtils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared set-up for the real-name tests: stand-in server, clean statics, clock hour, UI helpers. */
public abstract class RealNameTestBase {

    private TimeZone savedZone;

    @Before
    public void setUpBase() {
        // Saved because setLocalHour replaces the JVM-wide default zone, which would otherwise
        // carry into later tests.
        savedZone = TimeZone.getDefault();
        StandInServer.start();
        RealNameVerify.user_name = "";
        RealNameVerify.user_age = 0;
        RealNameVerify.progressDialog = null;
        ShimingrenzhenActivity.ShimingrenzhenActivity_instance = null;
        ShowFullScreenDialog.person_name_et = null;
    }

    @After
    public void tearDownBase() {
        TimeZone.setDefault(savedZone);
    }

    /** Calendar reads the default time zone: pick one where the local time now is hour:00. */
    static void setLocalHour(int hour) {
        long day = 24 * 3600_000L;
        // offset is the target hour minus the current UTC time of day, kept within ±12 h. For
        // example, at 01:00 UTC, hour 23 gives 79,200,000 ms, which is over half a day, so it
        // becomes −7,200,000 (−2 h) and local time is 23:00 the day before. Minutes past the UTC
        // hour are absorbed too, so local time reads exactly hour:00 at the moment of the call.
        long offset = Math.floorMod(hour * 3600_000L - System.currentTimeMillis() % day, day);
        if (offset > day / 2) {
            offset -= day;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "TestZone"));
    }

    static String today() {
        Calendar c = Calendar.getInstance();
        return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Today in the default time zone, which java.time cannot name when setLocalHour set it. */
    static LocalDate localToday() {
        return LocalDate.parse(today(), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A game screen that has recorded real-name verification, as the host sees it. */
    static Activity verifiedGameScreen() {
        // Setting HAS_REAL_NAME_VERIFY before RealNameVerify.onCreate makes it see a player who is
        // already verified.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.setBoolean(activity, PreferenceUtils.HAS_REAL_NAME_VERIFY, true, PreferenceUtils.utilsSpName);
        RealNameVerify.onCreate(activity);
        return activity;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Real sleeps let work on other threads finish, then the looper runs what they posted; it
        // gives up after 100 × 50 ms, about 5 s, without failing, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * second goes into id_et, which holds a password on the account forms and an ID number on the
     * verification form.
     */
    static void type(String name, String second) {
        ShowFullScreenDialog.name_et.setText(name);
        ShowFullScreenDialog.id_et.setText(second);
    }

    static void click(int id) {
        // Buttons are found by id under the window holding name_et, and the 300 ms idle runs what
        // the click posts.
        View button = ShowFullScreenDialog.name_et.getRootView().findViewById(id);
        button.performClick();
        idle(300);
    }

    static String lastDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown since the last reset.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
