// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

/** Ad session context: who owns the impression (a) and who renders the creative (b). */
public class c {
  public final i a;
  public final i b;

  public c(i impressionOwner, i creativeOwner) {
    this.a = impressionOwner;
    this.b = creativeOwner;
  }
}
