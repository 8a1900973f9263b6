// Stand-in for the Google Mobile Ads SDK, which can't be had here: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing in this stub; the SDK initializes itself here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
