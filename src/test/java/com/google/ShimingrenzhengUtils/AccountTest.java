/*
 * Tests the account login and registration forms shown through ShowFullScreenDialog on a verified
 * game screen. Empty, wrong or unknown credentials each give an error dialog, and a built-in test
 * account logs in with its age and a money preference set. Registration stores a password under
 * the account name, either after a local identity check or after the online ID check.
 */
package com.google.ShimingrenzhengUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends RealNameTestBase {

    /**
     * Being attached is not enough: the hint tells the login form apart, since type() also fills
     * name_et on the registration form.
     */
    private static boolean loginViewShowing() {
        return ShowFullScreenDialog.name_et.isAttachedToWindow()
                && "请输入您的账号".contentEquals(ShowFullScreenDialog.name_et.getHint());
    }

    @Test
    public void loginWithTestAccount_wrongPasswordAndEmptyNameRefused() {
        setLocalHour(12);
        Activity game = verifiedGameScreen();
        // postShowAd only posts the view; the 300 ms idle lets the main looper add it.
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.LOGIN_VIEW);
        idle(300);
        assertTrue(loginViewShowing());

        type("", "123456");
        click(MyOnClickListener.LOGIN_BTN);
        assertEquals("用户名不能为空", lastDialogMessage());

        type("001", "654321");
        click(MyOnClickListener.LOGIN_BTN);
        assertEquals("用户名或密码错误", lastDialogMessage());
        // Clearing recorded dialogs makes the next lastDialogMessage come from this attempt alone
        // and not from the previous identical message.
        ShadowAlertDialog.reset();
        type("nobody", "32hjkh3kjh"); // no such account
        click(MyOnClickListener.LOGIN_BTN);
        assertEquals("用户名或密码错误", lastDialogMessage());
        assertTrue(loginViewShowing());

        ShadowAlertDialog.reset();
        type("001", "123456");
        click(MyOnClickListener.LOGIN_BTN);
        // A successful login takes the login view off the window and sets RealNameVerify's
        // user_name and user_age; this test account also gets money_amount 88888 in the game
        // preferences.
        assertFalse(ShowFullScreenDialog.name_et.isAttachedToWindow());
        assertEquals("001", RealNameVerify.user_name);
        assertEquals(27, RealNameVerify.user_age);
        assertEquals(88888, PreferenceUtils.getInt(game, "money_amount", 0, PreferenceUtils.game_sp));
    }

    @Test
    public void registrationStoresAccountThatCanLogIn() throws Exception {
        setLocalHour(12);
        Activity game = verifiedGameScreen();
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.LOGIN_VIEW);
        idle(300);
        click(MyOnClickListener.REGISTER_BTN);
        assertEquals("请输入真实姓名", String.valueOf(ShowFullScreenDialog.person_name_et.getHint()));

        type("", "");
        click(MyOnClickListener.REGISTER_SURE_BTN);
        // The expected text is compared character for character, so it must match the app's
        // message exactly as written.
        assertEquals("用户名活密码不能为空", lastDialogMessage());

        // a test identity passes locally; the name is also a test account's, not yet set up
        type("005", "pw1");
        ShowFullScreenDialog.person_name_et.setText("赵六");
        ShowFullScreenDialog.person_id_et.setText("11010119880808888X");
        click(MyOnClickListener.REGISTER_SURE_BTN);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Accounts are stored in the utilsSpName preferences with the account name as key and the
        // password as value.
        assertEquals("pw1", PreferenceUtils.getString(game, "005", null, PreferenceUtils.utilsSpName));
        assertTrue(loginViewShowing());

        // a taken name is refused
        click(MyOnClickListener.REGISTER_BTN);
        type("005", "other");
        ShowFullScreenDialog.person_name_et.setText("赵六");
        ShowFullScreenDialog.person_id_et.setText("11010119880808888X");
        click(MyOnClickListener.REGISTER_SURE_BTN);
        // The second attempt is refused on the name alone, and the first password is left in
        // place.
        assertEquals("用户名已存在", lastDialogMessage());
        assertEquals("pw1", PreferenceUtils.getString(game, "005", null, PreferenceUtils.utilsSpName));
        click(MyOnClickListener.REGISTER_CANCEL_BTN);

        // any other identity goes through the ID-check service
        click(MyOnClickListener.REGISTER_BTN);
        type("player2", "pw2");
        ShowFullScreenDialog.person_name_et.setText("李娜");
        ShowFullScreenDialog.person_id_et.setText("310104198512200023");
        click(MyOnClickListener.REGISTER_SURE_BTN);
        // The online check finishes off the main thread, so waitFor sleeps and drains the looper
        // until the password appears.
        waitFor(() -> PreferenceUtils.getString(game, "player2", null, PreferenceUtils.utilsSpName) != null);
        assertEquals("pw2", PreferenceUtils.getString(game, "player2", null, PreferenceUtils.utilsSpName));
        idle(300);
        assertTrue(loginViewShowing());

        type("player2", "pw2");
        click(MyOnClickListener.LOGIN_BTN);
        assertEquals("player2", RealNameVerify.user_name);
        // The age comes from the birth date in the ID, here 1985-12-20, counted in whole years up
        // to today in the test's time zone.
        assertEquals(Period.between(LocalDate.of(1985, 12, 20), localToday()).getYears(), RealNameVerify.user_age);
        assertFalse(ShowFullScreenDialog.name_et.isAttachedToWindow());

        // the test accounts, set up by that login, left the registered 005 as it was
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.LOGIN_VIEW);
        idle(300);
        type("005", "pw1");
        click(MyOnClickListener.LOGIN_BTN);
        assertEquals("005", RealNameVerify.user_name);
        assertEquals(Period.between(LocalDate.of(1988, 8, 8), localToday()).getYears(), RealNameVerify.user_age);
    }
}
