// Stand-in for Google Mobile Ads (not served here): no ad service is reached and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK's initialization.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
