// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

import android.view.View;

/** Ad session base: a() starts the session, a(View, g, String) adds a friendly obstruction. */
public abstract class b {
  public abstract void a();

  public abstract void a(View view, g friendlyObstructionPurpose, String reason);
}
