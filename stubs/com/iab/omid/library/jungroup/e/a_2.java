// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.e;

import android.view.View;

import java.lang.ref.WeakReference;

/** Weak reference to a view, so a session never keeps an ad view alive. */
public class a_2 extends WeakReference<View> {
  public a_2(View view) {
    super(view);
  }
}
