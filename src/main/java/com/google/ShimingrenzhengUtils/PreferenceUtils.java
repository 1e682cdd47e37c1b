/*
 * Static wrappers around Android SharedPreferences. Each getter opens the named file in private
 * mode and returns the stored value or the given default. Each setter writes one key and saves it
 * with apply(), which updates memory at once and writes to disk in the background. Callers choose
 * the file by name, and the constants name keys and files used elsewhere. onCreate must run before
 * game_sp is used, because it builds the game's file name from the package name.
 */
package com.google.ShimingrenzhengUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils{

    /**
     * File holding login accounts (user name to password, "<name>_age" to age) and the
     * HAS_REAL_NAME_VERIFY flag.
     */
    public static final String utilsSpName = "my_pre";
    public static final String IS_SENDED_PHONE_MSG = "IS_SENDED_PHONE_MSG";
    public static final String HAS_PLAY_TIME = "HAS_PLAY_TIME";
    public static final String HAS_PAY_MONEY = "HAS_PAY_MONEY";
    public static final String HAS_REAL_NAME_VERIFY = "HAS_REAL_NAME_VERIFY";
    public static final String diy_ad_has_click = "diy_ad_has_click";
    public static final String diy_img_has_down = "diy_img_has_down";
    public static final String HAS_COPY_ASSETS_FILE = "HAS_COPY_ASSETS_FILE";
    public static final String HAS_DELETED_ID = "has_deleted_id";
    public static final String HAS_FEED_BACK = "HAS_FEED_BACK";
    public static final String hasReview = "hasReview";

    public static final String save_response_size_key = "save_response_size_key";
    public static final String requestId = "requestId";
    public static final String lastDayTime_key = "lastDayTime";
    public static final String product_key = "product_key";

    public static final String XIAOMI_SDK_CONFIG_SP = "_m_rec";
    public static final String last_month_time = "last_month_time";

    public static final String WIFI_MAC = "wlan_mac";
    public static final String IMEI = "imei";
    public static final String VERSION_CODE = "versionCode";


    // city location
    public static final String USER_CITY_LOC = "USER_CITY_LOC";
    public static final String USER_COUNTRY_LOC = "USER_COUNTRY_LOC";


    /**
     * Name of the game's own preference file, where the coin balance "money_amount" is written; it
     * is filled in by onCreate.
     */
    public static String game_sp = "";
    public static void onCreate(Context ctx){
        mContext = ctx;
        // Only the first call sets the name; later calls keep it even when given a different
        // context.
        if (game_sp.equals("")){
            game_sp = ctx.getPackageName()+".v2.playerprefs";
        }
    }

    public static Context mContext = null;

    /**
     * The file is opened on every call, and SharedPreferences throws ClassCastException if the key
     * holds a value of another type.
     */
    public static int getInt(Context context, String key, int defValue, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        // apply() returns before the disk write finishes, so a read right after sees the new value
        // in memory, but a sudden process exit may lose it.
        et.apply();
    }

    public static long getLong(Context context, String key, long defValue, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putLong(key, value);
        et.apply();
    }

    public static String getString(Context context, String key, String defValue, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void setString(Context context, String key, String value, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.apply();
    }

    public static void setBoolean(Context context, String key, boolean value, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        et.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultVal, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultVal);
    }

    public static void setFloat(Context context, String key, float value, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putFloat(key, value);
        et.apply();
    }

    public static float getFloat(Context context, String key, float defaultVal, String SP_NAME){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultVal);
    }


}
