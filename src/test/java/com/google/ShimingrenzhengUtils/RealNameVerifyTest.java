/*
 * Tests ShimingrenzhenActivity's real-name verification. With the online check on, a name and ID
 * pair is sent to the ID-check service, and only a matching pair is stored as verified, with the
 * age, before the game activity starts. Unreachable or malformed answers end the wait with a
 * failure dialog. With need_web_check set to "0", the local checks alone decide, including the
 * 18th-birthday boundary; each input error has its own message, and a stored verification sends
 * later launches straight to the game.
 */
package com.google.ShimingrenzhengUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyTest extends RealNameTestBase {

    private ShimingrenzhenActivity startVerifyScreen() {
        // Verification success starts this class; the field is static, so later activities in the
        // same test reuse it.
        ShimingrenzhenActivity.main_activity_cls = UnityPlayerActivity.class;
        ActivityController<ShimingrenzhenActivity> c = Robolectric.buildActivity(ShimingrenzhenActivity.class).setup();
        idle(300);
        return c.get();
    }

    private static boolean verified(ShimingrenzhenActivity a) {
        return PreferenceUtils.getBoolean(a, PreferenceUtils.HAS_REAL_NAME_VERIFY, false, PreferenceUtils.utilsSpName);
    }

    @Test
    public void adultPassesOnlineCheckAndOpensGame_unknownPairRefused() throws Exception {
        ShimingrenzhenActivity a = startVerifyScreen();
        // The online check is on by default.
        assertEquals("1", RealNameVerify.need_web_check);

        // valid ID, but not the name the ID-check service knows for it
        type("王芳", "110105199003071239");
        click(MyOnClickListener.VERIFY_REAL_NAME);
        // The check runs off the main thread, and the progress dialog is cleared when it ends,
        // whatever the outcome.
        waitFor(() -> RealNameVerify.progressDialog == null);
        assertTrue(lastDialogMessage().startsWith("实名认证失败"));
        assertFalse(verified(a));
        assertNull(shadowOf(a).getNextStartedActivity());

        type("王伟", "110105199003071239");
        click(MyOnClickListener.VERIFY_REAL_NAME);
        waitFor(() -> verified(a));
        assertTrue(verified(a));
        // The age is counted in whole years from the ID's birth date to today in the test's zone.
        int expectedAge = Period.between(LocalDate.of(1990, 3, 7), localToday()).getYears();
        assertEquals(expectedAge, PreferenceUtils.getInt(a, RealNameVerify.USER_AGE, 0, PreferenceUtils.utilsSpName));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The verification screen finishes itself once the game has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableOrUnexpectedIdCheckAnswerEndsWaitWithFailure() throws Exception {
        ShimingrenzhenActivity a = startVerifyScreen();
        // One answer is JSON lacking a data field, the other a port where nothing listens; each
        // must clear the progress dialog and show the failure message.
        String[] urls = {
                "http://127.0.0.1:" + StandInServer.PORT + "/city", // JSON without "data"
                "http://127.0.0.1:1/new-idcard", // nothing listens
        };
        for (String url : urls) {
            RealNameVerify.ID_CHECK_URL = url;
            ShadowAlertDialog.reset();
            type("王伟", "110105199003071239");
            click(MyOnClickListener.VERIFY_REAL_NAME);
            waitFor(() -> RealNameVerify.progressDialog == null);
            assertNull(url, RealNameVerify.progressDialog);
            assertTrue(lastDialogMessage().startsWith("实名认证失败"));
        }
        assertFalse(verified(a));
    }

    /** An ID of area 110105 for the given birthday, with its check digit. */
    private static String idBornOn(LocalDate birthday) {
        // Six area digits, the birth date as yyyyMMdd and the sequence 123 give the 17 digits that
        // the check digit covers.
        String body = "110105" + birthday.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // Each digit times its weight is summed, and sum % 11 picks the check character from this
        // table; for example, a remainder of 2 gives X.
        return body + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void eighteenTodayPasses_eighteenTomorrowRefusedAsMinor() {
        ShimingrenzhenActivity a = startVerifyScreen();
        RealNameVerify.need_web_check = "0";
        // Born 18 years ago tomorrow, the player is still 17 today and is refused; born 18 years
        // ago today, the player is 18 and is stored with age 18.
        type("周八", idBornOn(localToday().minusYears(18).plusDays(1)));
        click(MyOnClickListener.VERIFY_REAL_NAME);
        assertEquals("您未满18周岁，已纳入防沉迷系统，无法进入游戏。", lastDialogMessage());
        assertFalse(verified(a));

        type("周八", idBornOn(localToday().minusYears(18)));
        click(MyOnClickListener.VERIFY_REAL_NAME);
        assertTrue(verified(a));
        assertEquals(18, PreferenceUtils.getInt(a, RealNameVerify.USER_AGE, 0, PreferenceUtils.utilsSpName));
    }

    @Test
    public void adultPassesWithOnlineCheckOff_andLaterLaunchGoesStraightToGame() {
        ShimingrenzhenActivity a = startVerifyScreen();
        RealNameVerify.need_web_check = "0";
        type("周八", "320102199201013339");
        click(MyOnClickListener.VERIFY_REAL_NAME);
        assertTrue(verified(a));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second launch finds the stored flag and starts the game without showing the form.
        ShimingrenzhenActivity again = Robolectric.buildActivity(ShimingrenzhenActivity.class).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachInputErrorShowsItsOwnDialog() {
        ShimingrenzhenActivity a = startVerifyScreen();
        // The cases are empty fields, a five-character name, a non-Chinese name, 17 digits, a
        // wrong check digit, an unknown area code, 30 February, and an 11-year-old.
        String[][] cases = {
                {"", "110105199003071239", "身份证号码或姓名不能为空..."},
                {"王伟", "", "身份证号码或姓名不能为空..."},
                {"欧阳小明明", "110105199003071239", "姓名字符长度太长, 请核对..."},
                {"Tom", "110105199003071239", "姓名输入有误, 请核对..."},
                {"王伟", "11010519900307123", "身份证号码长度应该为18位。"},
                {"王伟", "110105199003071230", "身份证无效，不是合法的身份证号码。"},
                {"王伟", "990105199003071232", "身份证地区编码错误。"},
                {"王伟", "110105199002301231", "身份证生日无效。"},
                // an 11-year-old while little_boy_can_enter is "0"
                {"王伟", "110108201506011237", "您未满18周岁，已纳入防沉迷系统，无法进入游戏。"},
        };
        for (String[] c : cases) {
            // Resetting before each case makes the assertion read only this case's dialog, and the
            // name/ID pair labels any failure.
            ShadowAlertDialog.reset();
            type(c[0], c[1]);
            click(MyOnClickListener.VERIFY_REAL_NAME);
            assertEquals(c[0] + "/" + c[1], c[2], lastDialogMessage());
        }
        // No case may record verification or start the game.
        assertFalse(verified(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void privacyButtonOpensPolicyAddress() {
        ShimingrenzhenActivity a = startVerifyScreen();
        click(MyOnClickListener.OPEN_PRIVACY);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        // The privacy button opens yinsizhengce_url with a view intent, and the address must be
        // https.
        assertEquals(RealNameVerify.yinsizhengce_url, it.getDataString());
        assertTrue(it.getDataString().startsWith("https://"));
    }
}
