/*
 * Tests the limits on minors using the test accounts and StandInServer's holiday list. It covers
 * no login from 22:00 to 8:00, and a daily play allowance of 90 minutes on work days and 180 on
 * holidays that resets on a new day. It also covers payment caps per payment and per month by age
 * band. Clock hours are set through setLocalHour, and HAS_PLAY_TIME, HAS_PAY_MONEY,
 * lastDayTime_key and last_month_time are written directly to put the state just below a limit.
 */
package com.google.ShimingrenzhengUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.androidutils.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MinorLimitsTest extends RealNameTestBase {

    private String addedHoliday;

    @After
    public void dropHoliday() {
        if (addedHoliday != null) {
            StandInServer.HOLIDAYS.remove(addedHoliday);
        }
    }

    /**
     * Resets recorded dialogs first, so a null lastDialogMessage afterwards means this login
     * raised none; every test account used here takes the password 123456.
     */
    private static void login(String account) {
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.LOGIN_VIEW);
        idle(300);
        ShadowAlertDialog.reset();
        type(account, "123456");
        click(MyOnClickListener.LOGIN_BTN);
    }

    /**
     * -1 as the default tells a missing value apart from a stored 0.
     */
    private static int pref(Activity a, String key) {
        return PreferenceUtils.getInt(a, key, -1, PreferenceUtils.utilsSpName);
    }

    @Test
    public void minorStoppedAtNight_adultNot() {
        setLocalHour(23);
        verifiedGameScreen();
        login("001"); // 27
        assertNull(lastDialogMessage());

        login("01"); // 17
        assertEquals("您未满18周岁，已纳入防沉迷系统。每天22时到次日8时，不能登录游戏。", lastDialogMessage());
        // its button checks again: still night, so the notice comes back
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(lastDialogMessage().contains("22时到次日8时"));
    }

    private static void startMainActivity() {
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
    }

    @Test
    public void minorVerifiedEarlierLimitedOnLaterStart_adultAndNoAgeNot() {
        setLocalHour(23);
        // Removing today from the holiday list makes today a work day, with the 90-minute
        // allowance.
        StandInServer.HOLIDAYS.remove(today());
        startMainActivity();
        // Turns the online check off and lets minors through verification, so an 11-year-old can
        // be verified and stored with an age.
        RealNameVerify.need_web_check = "0";
        RealNameVerify.little_boy_can_enter = "1";
        type("王伟", "110108201506011237"); // 11
        click(MyOnClickListener.VERIFY_REAL_NAME);
        assertTrue(lastDialogMessage().contains("22时到次日8时"));

        // The stored age applies on the next start: it is still 23:00, so the night notice shows
        // again.
        startMainActivity();
        assertTrue(lastDialogMessage().contains("22时到次日8时"));
        setLocalHour(15);
        startMainActivity();
        // After a start at 15:00, 89 minutes pass without a notice; the 90th minute reaches the
        // work-day allowance.
        idle(89 * 60_000);
        assertNull(lastDialogMessage());
        idle(60_000);
        assertTrue(lastDialogMessage().contains("今日游戏时间已用完"));

        // an adult, then one recorded as verified with no age stored (a skipped verification)
        setLocalHour(23);
        Activity game = verifiedGameScreen();
        // An adult age of 30 gives no notice at 23:00, and with USER_AGE removed, a recorded
        // verification alone gives none either.
        PreferenceUtils.setInt(game, RealNameVerify.USER_AGE, 30, PreferenceUtils.utilsSpName);
        startMainActivity();
        assertNull(lastDialogMessage());
        game.getSharedPreferences(PreferenceUtils.utilsSpName, 0).edit().remove(RealNameVerify.USER_AGE).commit();
        startMainActivity();
        assertNull(lastDialogMessage());
    }

    @Test
    public void minorPlayTimeOneAndHalfHoursOnWorkDayThreeOnHoliday() {
        setLocalHour(12);
        StandInServer.HOLIDAYS.remove(today());
        Activity game = verifiedGameScreen();
        // Recording today as the last day first keeps the login below from treating it as a new
        // day and zeroing the 89 minutes set next.
        TimeUtils.checkNewDay();
        PreferenceUtils.setInt(game, PreferenceUtils.HAS_PLAY_TIME, 89, PreferenceUtils.utilsSpName);
        login("04"); // 10
        assertNull(lastDialogMessage());
        idle(60_000);
        // One more minute gives 89 + 1 = 90, which reaches the allowance.
        assertEquals(90, pref(game, PreferenceUtils.HAS_PLAY_TIME));
        assertTrue(lastDialogMessage().contains("今日游戏时间已用完"));

        // statutory holiday: 3 hours
        addedHoliday = today();
        StandInServer.HOLIDAYS.add(addedHoliday);
        // onCreate runs again so the work-day status is read afresh with today now a holiday;
        // is_work_day then gives "2".
        RealNameVerify.onCreate(game);
        assertEquals("2", TimeUtils.is_work_day());
        login("04");
        assertNull(lastDialogMessage());
        // 179 plus the next minute gives 180, the three-hour holiday allowance.
        PreferenceUtils.setInt(game, PreferenceUtils.HAS_PLAY_TIME, 179, PreferenceUtils.utilsSpName);
        idle(60_000);
        assertTrue(lastDialogMessage().contains("今日游戏时间已用完"));

        // a new day starts from zero
        int yesterday = TimeUtils.getTodayIndex() == 1 ? 365 : TimeUtils.getTodayIndex() - 1;
        PreferenceUtils.setInt(game, PreferenceUtils.lastDayTime_key, yesterday, PreferenceUtils.utilsSpName);
        login("04");
        assertNull(lastDialogMessage());
        assertEquals(0, pref(game, PreferenceUtils.HAS_PLAY_TIME));
    }

    @Test
    public void minorPaymentsLimitedByAgeBandAndMonth() {
        setLocalHour(12);
        Activity game = verifiedGameScreen();
        login("04"); // 10: 50 a payment, 200 a month
        MyOnClickListener.test();
        // MyOnClickListener.test() opens a confirmation for a payment of 15; this held dialog's
        // own button must still complete the payment after another dialog has appeared.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        setLocalHour(23); // another dialog with its own button action comes up meanwhile
        assertTrue(RealNameVerify.check_is_in_night());
        setLocalHour(12);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("允许支付 15 元", ShadowToast.getTextOfLatestToast());
        assertEquals(15, pref(game, PreferenceUtils.HAS_PAY_MONEY));

        // 60 is over the 50 allowed per payment for a 10-year-old.
        RealNameVerify.do_pay_logic(60);
        assertEquals("您未满16周岁，单次充值金额不得超过50元。", lastDialogMessage());
        // 190 + 15 = 205 exceeds the monthly cap of 200, so the payment is refused and the total
        // stays 190.
        PreferenceUtils.setInt(game, PreferenceUtils.HAS_PAY_MONEY, 190, PreferenceUtils.utilsSpName);
        RealNameVerify.do_pay_logic(15);
        assertTrue(lastDialogMessage().startsWith("您未满16周岁，每月充值金额累计不得超过200元"));
        assertEquals(190, pref(game, PreferenceUtils.HAS_PAY_MONEY));

        // a new month resets the total
        PreferenceUtils.setInt(game, PreferenceUtils.last_month_time, TimeUtils.get_month() % 12 + 1, PreferenceUtils.utilsSpName);
        RealNameVerify.do_pay_logic(15);
        assertEquals(15, pref(game, PreferenceUtils.HAS_PAY_MONEY));

        // At 17 a payment of 100 is allowed, giving 15 + 100 = 115.
        RealNameVerify.user_age = 17; // 100 a payment
        RealNameVerify.do_pay_logic(100);
        assertEquals(115, pref(game, PreferenceUtils.HAS_PAY_MONEY));
        login("07"); // 6: no payment
        RealNameVerify.do_pay_logic(1);
        // Under 8 nothing may be paid, and the total is unchanged.
        assertEquals("您未满8周岁，不能使用游戏付费服务。", lastDialogMessage());
        assertEquals(115, pref(game, PreferenceUtils.HAS_PAY_MONEY));
    }

    @Test
    public void timeUtilsDaysMonthsAndMainsPrint() throws Exception {
        Activity game = verifiedGameScreen();
        // On a fresh preference store, the first call of each reports a new day or month and
        // records it, so the second call reports false.
        assertTrue(TimeUtils.checkNewDay());
        assertEquals(false, TimeUtils.checkNewDay());
        assertTrue(TimeUtils.is_new_month());
        assertEquals(false, TimeUtils.is_new_month());

        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Both mains print to System.out, which is captured here as UTF-8 and restored in finally
        // even if one of them throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            MainActivity.main(new String[0]);
            TimeUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString("UTF-8").trim().split("\\R");
        assertEquals("1101051990010112", lines[0]);
        // After MainActivity.main's one fixed line, TimeUtils.main prints the year, month, day of
        // month and a work-day code of 0, 1 or 2.
        assertEquals(String.valueOf(TimeUtils.get_current_year()), lines[1]);
        assertEquals(String.valueOf(TimeUtils.get_month()), lines[2]);
        assertEquals(String.valueOf(TimeUtils.get_day_of_month()), lines[3]);
        assertTrue(lines[4], lines[4].matches("[012]"));
    }
}
