// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.b;

import android.view.View;

import com.iab.omid.library.jungroup.adsession.g;

/** A friendly obstruction: the view (held weakly), its purpose and the reason given. */
public class c {
  public final com.iab.omid.library.jungroup.e.a_2 a;
  public final g b;
  public final String c;

  public c(View view, g purpose, String reason) {
    this.a = new com.iab.omid.library.jungroup.e.a_2(view);
    this.b = purpose;
    this.c = reason;
  }
}
