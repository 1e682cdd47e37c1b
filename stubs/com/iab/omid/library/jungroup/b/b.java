// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.b;

/**
 * Lifecycle observer: a = observing, b_3 = app sent to the background. a() hands the app state
 * to the state manager c.
 */
public class b {
  public static final b d = new b();

  public g c;
  public boolean a;
  public boolean b_3;

  public void a() {
    if (c != null) {
      c.b = a && !b_3;
    }
  }
}
