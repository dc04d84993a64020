// Stand-in for Google Play services' InterstitialAd: no ad server exists here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Nothing to ask for an ad, so the ad stays unloaded.
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Only a loaded ad is shown, and none ever loads.
    }
}
