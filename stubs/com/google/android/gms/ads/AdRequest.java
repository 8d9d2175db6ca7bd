/*
 * Stand-in for an ad request of the ads service; it carries nothing, as no ad service runs here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
