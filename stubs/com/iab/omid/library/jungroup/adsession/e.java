// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

/** Kind of ad session content. */
public enum e {
  HTML,
  NATIVE,
  JAVASCRIPT
}
