/*
 * Handles clicks in the privacy dialog by comparing the clicked view's id with ids looked up by
 * name through ViewUtils.getResourceId. The protocol link opens an AlertDialog with the policy
 * text. Agreeing requires the checkbox to be ticked, then stores isPrivacy=true in utils_config
 * and removes the dialog view. Skipping removes the view without storing anything, and disagreeing
 * removes it and finishes the activity, so the context must be an Activity.
 */
package com.google.privacy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ShimingrenzhengUtils.PreferenceUtils;

/**
 * 隐私弹窗 mob_privacy 的点击处理：协议链接、同意、跳过、不同意，按 view id 区分。
 */
public class PrivacyContent implements View.OnClickListener {
	private static final String TAG = "PrivacyContent_xyz";

	/**
	 * The constructor sets these fields once, and later clicks only read them.
	 */
	private Context mContext;
	private FrameLayout mParentLayout;
	private View mDialog;
	private CheckBox mCheckBox;

	// inflater and extra (always "" from PrivacyDialog) are not needed by the four targets.
	public PrivacyContent(Context context, LayoutInflater inflater, FrameLayout parentLayout, View dialog, CheckBox checkBox, String extra) {
		mContext = context;
		mParentLayout = parentLayout;
		mDialog = dialog;
		mCheckBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each click; a view matching none of the four ids is ignored.
		if (id == ViewUtils.getResourceId("id", "mob_splash_protocol")) {
			// 查看隐私政策内容
			Log.d(TAG, "onClick ===> protocol");
			new AlertDialog.Builder(mContext)
					.setTitle(getString("privacy_title"))
					.setMessage(getString("privacy_content"))
					.setPositiveButton(getString("privacy_close"), null)
					.show();
		} else if (id == ViewUtils.getResourceId("id", "mob_splash_pass")) {
			// 同意：必须先勾选
			Log.d(TAG, "onClick ===> pass, checked : " + mCheckBox.isChecked());
			if (mCheckBox.isChecked()) {
				// This is the only branch that persists consent.
				PreferenceUtils.setBoolean(mContext, "isPrivacy", true, "utils_config");
				mParentLayout.removeView(mDialog);
			} else {
				Toast.makeText(mContext, getString("privacy_need_check"), Toast.LENGTH_SHORT).show();
			}
		} else if (id == ViewUtils.getResourceId("id", "mob_splash_jump")) {
			// 跳过：本次关闭弹窗，不保存同意，下次启动仍会弹出
			Log.d(TAG, "onClick ===> jump");
			mParentLayout.removeView(mDialog);
		} else if (id == ViewUtils.getResourceId("id", "mob_disagree")) {
			// 不同意：不保存，退出当前界面
			Log.d(TAG, "onClick ===> disagree");
			mParentLayout.removeView(mDialog);
			((Activity) mContext).finish();
		}
	}

	/**
	 * Looks up a string resource by name, so a missing name fails at the lookup.
	 */
	private String getString(String name) {
		return mContext.getString(ViewUtils.getResourceId("string", name));
	}
}
