/*
 * Tests the overlay views from ViewUtils and ShowView on a plain Robolectric activity. Posted
 * toasts, images and text views are added straight to the decor view and tracked by name in
 * ViewUtils.view_dict. Clicking the complete view's menu removes that set of views about a second
 * later. The health notice is added and removed, and the exit dialog is wired to
 * MyOnClickListener.EXIT_GAME.
 */
package com.google.ShimingrenzhengUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
	private Activity act;
	private ViewGroup decor;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		decor = (ViewGroup) act.getWindow().getDecorView();
		// view_dict is static, so it is cleared before onCreate to keep views from an earlier test
		// out of this one.
		ViewUtils.view_dict = null;
		ViewUtils.onCreate(act);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View view(String name) {
		return ViewUtils.view_dict.get(name);
	}

	@Test
	public void overlaysShowAndCompleteViewButtonsRemoveThemASecondLater() {
		ViewUtils.post_show_toast("hello");
		ViewUtils.post_show_shop_btn();
		ViewUtils.post_show_complete_view();
		ViewUtils.post_show_diamond_count();
		ViewUtils.post_set_text_view_text(new String[] { "diamond_count_tv", "12" });
		// The post_ methods only queue work; idling for 0 ms runs what is already due.
		idle(0);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		for (String n : new String[] { "show_shop.png", "result_bg.png", "menu.png", "next_lvl.png", "diamond.png" }) {
			assertSame(n, decor, view(n).getParent());
		}
		assertEquals("12", ((TextView) view("diamond_count_tv")).getText().toString());

		// A 0 argument hides the view as GONE rather than INVISIBLE, as the assertion checks.
		ViewUtils.post_set_view_invisible("show_shop.png", 0);
		idle(0);
		assertEquals(View.GONE, view("show_shop.png").getVisibility());

		View menu = view("menu.png"), bg = view("result_bg.png"), next = view("next_lvl.png");
		menu.performClick();
		// Removal is delayed: 900 ms after the click the background is still attached, and by 1100
		// ms the menu, background and next-level views are detached and the menu's key is gone
		// from view_dict.
		idle(900);
		assertSame(decor, bg.getParent());
		idle(200);
		assertNull(menu.getParent());
		assertNull(bg.getParent());
		assertNull(next.getParent());
		assertFalse(ViewUtils.view_dict.containsKey("menu.png"));
	}

	@Test
	public void healthNoticeShownAndRemoved() {
		int before = decor.getChildCount();
		ShowView.show_health_text_view(act);
		// The notice is expected as the decor's next child after the ones present before.
		TextView tv = (TextView) decor.getChildAt(before);
		assertTrue(tv.getText().toString().startsWith("健康游戏忠告"));
		ShowView.hidehealth_text_view(act);
		assertEquals(before, decor.getChildCount());
	}

	@Test
	public void exitDialogConfirmExitsAndCancelCloses() {
		ShowView.show_exit_dialog(act);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The confirm button's listener is the EXIT_GAME one (it calls System.exit, so it is not clicked here).
		Message m = ReflectionHelpers.getField(ReflectionHelpers.getField(d, "mAlert"), "mButtonPositiveMessage");
		assertTrue(m.obj instanceof MyOnClickListener);
		assertEquals(MyOnClickListener.EXIT_GAME, (int) ReflectionHelpers.getField(m.obj, "m_dialog_click_type"));
		// The negative button only dismisses the dialog.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(d.isShowing());
	}

	@Test
	public void mainActivityShowsHealthText() {
		com.google.androidutils.MainActivity main = Robolectric.buildActivity(com.google.androidutils.MainActivity.class).setup().get();
		ViewGroup root = (ViewGroup) main.getWindow().getDecorView();
		int before = root.getChildCount();
		main.test_show_text_view();
		assertTrue(((TextView) root.getChildAt(before)).getText().toString().startsWith("健康游戏忠告"));
	}
}
