// Stand-in for Google Play services' AdRequest: a request carries nothing, since no ad server exists here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
