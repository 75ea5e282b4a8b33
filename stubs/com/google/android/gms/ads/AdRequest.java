// Stand-in for Google Mobile Ads (not served here): no ad service is reached and no ad content is
// drawn; a load only reports itself loaded to the listener.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
