// Stand-in for Google Mobile Ads (not served here): no ad service is reached and no ad content is
// drawn; a load only reports itself loaded to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked (in dp), its height a share of the width between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here, while the library reads the device screen from it.
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }
}
