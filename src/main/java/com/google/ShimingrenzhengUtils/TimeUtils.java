/*
 * Reads calendar fields from the device clock and fetches today's day type from a remote lookup
 * keyed by a yyyyMMdd string. It also tracks day and month changes in shared preferences. onCreate
 * must run first: it stores the context the preference checks use and performs the lookup whose
 * result is_work_day returns.
 */
package com.google.ShimingrenzhengUtils;

import android.content.Context;
import android.util.Log;

import com.google.utils.InternetUtils;

import java.util.Calendar;

public class TimeUtils {
	public static String TAG = "TimeUtils_long";

	public static Context mContext;

	public static void onCreate(Context mContext) {
		TimeUtils.mContext = mContext;
		init_current_day_type();
	}

	/**
	 * Stays "0" until init_current_day_type replaces it with the lookup result.
	 */
	private static String current_day_type = "0";

	/**
	 * Zero-pads month and day and appends them after the four-digit year, so month 3 and day 7
	 * become "03" and "07". The whole response string from InternetUtils is kept as is.
	 */
	private static void init_current_day_type() {
		int month = TimeUtils.get_month();
		int day = TimeUtils.get_day_of_month();
		String month_str = month + "";
		String day_str = day + "";
		if (month < 10) {
			month_str = "0" + month_str;
		}
		if (day < 10) {
			day_str = "0" + day;
		}
		String url = RealNameVerify.HOLIDAY_URL // 默认 https://tool.bitefu.net/jiari/?d=
				+ get_current_year() + month_str + day_str;
		current_day_type = new InternetUtils().getString(url);
	}

	public static String is_work_day() {
		return current_day_type;
	}

	public static int get_month() {
		// 得到系统的有关信息
		Calendar c = Calendar.getInstance();
		// 现在时间的月份
		return c.get(Calendar.MONTH) + 1;
	}

	// Calendar.SUNDAY 对应整数1
	public static int get_day_of_week() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_WEEK);
	}

	// 在本月是一个月的哪一天
	public static int get_day_of_month() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}

	// 得到年(返回 yyyy)
	public static int get_current_year() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	public static int get_hour_of_day() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public static int getTodayIndex() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_YEAR);
	}

	public static void main(String[] args) {

		System.out.println(get_current_year());
		System.out.println(get_month());
		System.out.println(get_day_of_month());
		init_current_day_type();
		try {
			Thread.sleep(5000);
			System.out.println(TimeUtils.is_work_day());
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Stores DAY_OF_YEAR under "lastDayTime", where 0 means nothing has been stored yet, since
	 * that index starts at 1. Any change counts as a new day and saves the new index, including a
	 * smaller index such as stored 365 followed by 1 after the year turns. Only an equal index
	 * returns false.
	 */
	public static boolean checkNewDay() {
		boolean isNewDay = false;
		int currentTime = getTodayIndex();
		int lastDayTime = PreferenceUtils.getInt(mContext, "lastDayTime", 0,
				"my_pre");// Key是lastDayTime
		if (lastDayTime == 0) {
			isNewDay = true;
			lastDayTime = currentTime;
			PreferenceUtils.setInt(mContext, "lastDayTime", lastDayTime,
					"my_pre");
		} else {
			if (currentTime > lastDayTime) {
				isNewDay = true;
				lastDayTime = currentTime;
				PreferenceUtils.setInt(mContext, "lastDayTime", lastDayTime,
						"my_pre");
			} else if (currentTime == lastDayTime) {
				isNewDay = false;
				// 还没到新的一天
			} else {
				isNewDay = true;
				lastDayTime = currentTime;
				PreferenceUtils.setInt(mContext, "lastDayTime", lastDayTime,
						"my_pre");
			}
		}
		if (isNewDay) {
			Log.e(TAG, "新的一天开始 : " + isNewDay + " - " + lastDayTime);
		} else {
			Log.e(TAG, "还没到新的一天 : " + isNewDay + " - " + lastDayTime);
		}

		return isNewDay;
	}

	/**
	 * Only the month number is compared. The stored default 0 never equals a real month, so the
	 * first call returns true and saves the current month.
	 */
	public static boolean is_new_month() {
		int last_month = PreferenceUtils.getInt(mContext, "last_month_time", 0,
				"my_pre");
		int current_month = get_month();
		if (last_month == current_month) {
			return false;
		} else {
			PreferenceUtils.setInt(mContext, "last_month_time", current_month,
					"my_pre");
			return true;
		}
	}
}
