// Stand-in for Google Play services' InterstitialAd: no ad server exists here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
        // Nothing to ask for an ad, so the ad stays unloaded.
    }

    public void a(AdListener listener) {
    }

    public boolean b() {
        return false;
    }

    public void c() {
        // Only a loaded ad is shown, and none ever loads.
    }
}
