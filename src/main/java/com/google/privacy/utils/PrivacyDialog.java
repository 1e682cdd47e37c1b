/*
 * Shows a privacy agreement overlay when the "isPrivacy" flag in the "utils_config" preferences is
 * not yet true. showDialog inflates the "mob_privacy" layout by name and adds it on top of the
 * activity's decor view. It gives each of four clickable views its own PrivacyContent listener
 * built with the same inflater, parent, overlay and checkbox. The context must be an Activity,
 * because it is cast to one.
 */
package com.google.privacy.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ShimingrenzhengUtils.PreferenceUtils;

public class PrivacyDialog {
	private static final String TAG = "PrivacyDialog_xyz";
	
	/**
	 * 检查是否已同意隐私协议，如果未同意则弹出对话框
	 * @return 此次启动app时，隐私协议的同意与否
	 */
	public static boolean show_dialog_if_not_agree(Context context) {
		// Absent keys read as false, so a fresh install shows the dialog.
		boolean isPrivacy = PreferenceUtils.getBoolean(context, "isPrivacy", false, "utils_config");
		Log.d(TAG,"show_dialog_if_not_agree ===>  isPrivacy : "+isPrivacy);
		if(!isPrivacy) {
			showDialog(context);
		}
		// Returns the value read before the dialog appears, so a launch that shows the dialog
		// returns false even if the user then agrees.
		return isPrivacy;
	}
	
	public static void showDialog(Context context) {
		Log.d(TAG,"showDialog");
		// Must run before the getResourceId lookups, which resolve names through the context
		// stored by init.
		ViewUtils.init(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		Activity act = (Activity)context;
		View dialog = inflater.inflate(ViewUtils.getResourceId("layout", "mob_privacy"), (ViewGroup) null);
		// The standard decor view is a FrameLayout, so the overlay added later stacks over the
		// whole window.
		FrameLayout parentLayout = (FrameLayout) act.getWindow().getDecorView();
		CheckBox mCheckBox = dialog.findViewById(ViewUtils.getResourceId("id", "mob_fang_di"));
		// Mirrors the stored flag, which is false whenever this was reached through
		// show_dialog_if_not_agree.
		mCheckBox.setChecked(PreferenceUtils.getBoolean(context, "isPrivacy", false, "utils_config"));
		
		TextView txtprotocol = dialog.findViewById(ViewUtils.getResourceId("id", "mob_splash_protocol"));
		txtprotocol.setOnClickListener(new PrivacyContent(context,inflater,parentLayout,dialog,mCheckBox,""));
		TextView txtjump = dialog.findViewById(ViewUtils.getResourceId("id", "mob_splash_jump"));
		txtjump.setOnClickListener(new PrivacyContent(context,inflater,parentLayout,dialog,mCheckBox,""));	
		
		ImageView imgpass = dialog.findViewById(ViewUtils.getResourceId("id", "mob_splash_pass"));
		imgpass.setOnClickListener(new PrivacyContent(context,inflater,parentLayout,dialog,mCheckBox,""));
		
		ImageView imgdisagree = dialog.findViewById(ViewUtils.getResourceId("id","mob_disagree"));
		imgdisagree.setOnClickListener(new PrivacyContent(context,inflater,parentLayout,dialog,mCheckBox,""));
		
		
		// Added last, after every listener is set, so no view in the overlay is shown without its
		// handler.
		parentLayout.addView(dialog);
		return;
	}
}
