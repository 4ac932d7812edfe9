// Stand-in for Google Mobile Ads' MobileAds: initialize does nothing. loadsFail is this stand-in's
// own switch: while true, every ad load reports a LoadAdError instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean loadsFail = false;

    public static void initialize(Context context) {
    }
}
