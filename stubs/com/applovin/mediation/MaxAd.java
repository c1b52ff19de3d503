// Stand-in for the AppLovin MAX SDK (not available here): a loaded ad's description.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getCreativeId() {
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return null;
    }
}
