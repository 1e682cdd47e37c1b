/*
 * Keeps the application context and passes lifecycle calls on to the UmengApi and ReYunApi
 * wrappers; onDestroy does nothing.
 */
package com.google.utils;

import android.content.Context;

public class GlobalApi {
    /**
     * Null until onCreate sets it.
     */
    public static Context mContext;
    public static void onCreate(Context context){
        mContext = context;
        UmengApi.onCreate(mContext);
        ReYunApi.onCreate(mContext);
    }
    public static void onResume(){
        UmengApi.onResume();
    }
    public static void onPause(){
        UmengApi.onPause();
    }
    public static void onDestroy(){

    }
}
