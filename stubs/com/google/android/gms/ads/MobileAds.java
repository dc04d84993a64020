// Stand-in for Google Play services' MobileAds: there is no ad SDK to start, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
