/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what the app calls. */
package com.google.android.gms.ads;

public class AdRequest {
    /** What the real service answers for the placeholder unit ids in the code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
