/*
 * Stand-in for the ads service's listener: every event does nothing unless overridden. The
 * stand-ins never fill an ad, so they call none of these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
