/*
 * Stand-in for the ads service's entry point: no ad service runs here, so setting up does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
