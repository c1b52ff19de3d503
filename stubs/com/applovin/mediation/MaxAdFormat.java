// Stand-in for the AppLovin MAX SDK (not available here): ad formats. INTERSTITIAL is the format
// the interstitial stand-in reports for its ads.
package com.applovin.mediation;

public enum MaxAdFormat {
    MREC,
    INTERSTITIAL
}
