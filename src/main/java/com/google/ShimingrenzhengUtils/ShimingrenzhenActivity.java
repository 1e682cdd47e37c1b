/*
 * Entry activity that hands itself to RealNameVerify on creation. When goto_next_activity is
 * called, it launches main_activity_cls as a main launcher intent and finishes; main_activity_cls
 * must be set before that.
 */
package com.google.ShimingrenzhengUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShimingrenzhenActivity extends Activity {

    public static ShimingrenzhenActivity ShimingrenzhenActivity_instance = null;
    public static Class main_activity_cls = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShimingrenzhenActivity_instance = this;
        RealNameVerify.onCreate(this);
    }

    public void goto_next_activity(){
        Intent it = new Intent(this , main_activity_cls);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setAction("android.intent.action.MAIN");
        startActivity(it);
        // The static reference is cleared before finishing so no later code reaches this closed
        // activity through it.
        ShimingrenzhenActivity_instance = null;
        finish();
    }
}
