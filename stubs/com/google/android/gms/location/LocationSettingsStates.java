// Stand-in for Google Play services' LocationSettingsStates: the callers read nothing from it, so it holds nothing.
package com.google.android.gms.location;

import android.content.Intent;

public class LocationSettingsStates {

    LocationSettingsStates() {
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates();
    }
}
