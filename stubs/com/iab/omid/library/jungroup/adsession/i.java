// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

/** Who owns an impression or a creative. */
public enum i {
  NATIVE,
  JAVASCRIPT,
  NONE
}
