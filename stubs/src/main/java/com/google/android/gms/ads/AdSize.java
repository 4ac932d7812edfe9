// Stand-in for Google Mobile Ads' AdSize: the one banner size the app uses.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
