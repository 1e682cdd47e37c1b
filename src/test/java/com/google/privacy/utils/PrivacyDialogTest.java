/*
 * Tests PrivacyDialog.show_dialog_if_not_agree on a bare activity. The first call returns false
 * and adds the consent views, which the tests find by resource id name. Agreeing needs the
 * checkbox ticked and stores isPrivacy in the utils_config preferences, after which the call
 * returns true and adds nothing. setUp clears those preferences so every test starts without
 * agreement.
 */
package com.google.privacy.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ShimingrenzhengUtils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		act.getSharedPreferences("utils_config", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Resolves the id by name at run time; returns null once the dialog's views are removed from
	 * the window.
	 */
	private View find(String name) {
		return act.getWindow().getDecorView().findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()));
	}

	private boolean agreed() {
		return PreferenceUtils.getBoolean(act, "isPrivacy", false, "utils_config");
	}

	@Test
	public void firstRunShowsDialog_agreeNeedsTickedBox_thenNotShownAgain() {
		assertFalse(PrivacyDialog.show_dialog_if_not_agree(act));
		View pass = find("mob_splash_pass");
		assertNotNull(pass);

		// Without the box ticked, pass keeps the dialog, stores nothing and shows the
		// privacy_need_check string as a toast.
		pass.performClick();
		assertFalse(agreed());
		assertNotNull(find("mob_splash_pass"));
		assertEquals(act.getString(act.getResources().getIdentifier("privacy_need_check", "string", act.getPackageName())),
				ShadowToast.getTextOfLatestToast());

		((CheckBox) find("mob_fang_di")).setChecked(true);
		pass.performClick();
		assertTrue(agreed());
		assertNull(find("mob_splash_pass"));

		// With agreement stored, the call returns true and adds no views.
		assertTrue(PrivacyDialog.show_dialog_if_not_agree(act));
		assertNull(find("mob_splash_pass"));
	}

	@Test
	public void protocolLinkShowsPrivacyContent() {
		PrivacyDialog.show_dialog_if_not_agree(act);
		find("mob_splash_protocol").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		TextView msg = d.findViewById(android.R.id.message);
		// The popup's message must contain a fixed phrase from the privacy content.
		assertTrue(msg.getText().toString().contains("未成年人保护"));
	}

	@Test
	public void jumpClosesAndDisagreeLeaves_neitherStores() {
		PrivacyDialog.show_dialog_if_not_agree(act);
		find("mob_splash_jump").performClick();
		assertNull(find("mob_splash_pass"));
		assertFalse(act.isFinishing());

		PrivacyDialog.show_dialog_if_not_agree(act);
		// Disagree removes the views and also finishes the activity, whereas jump only removes
		// them; neither stores agreement.
		find("mob_disagree").performClick();
		assertNull(find("mob_splash_pass"));
		assertTrue(act.isFinishing());
		assertFalse(agreed());
	}
}
