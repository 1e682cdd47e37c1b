// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * State manager shared by all sessions: a = the device volume (0..1), b = app in foreground,
 * d = the volume observer. The observer's Context comes from the first publisher's web view:
 * publisher.a_2.a() hands it here with a(Context) before its session is registered.
 */
public class g {
  private static final g INSTANCE = new g();

  public float a;
  public boolean b;
  public com.iab.omid.library.jungroup.a.d d;

  public static g a() {
    return INSTANCE;
  }

  public void a(Context context) {
    if (d == null && context != null) {
      d = new com.iab.omid.library.jungroup.a.d(new Handler(Looper.getMainLooper()), context.getApplicationContext());
    }
  }
}
