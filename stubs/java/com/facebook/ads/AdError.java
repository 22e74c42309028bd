/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the app calls. */
package com.facebook.ads;

public class AdError {
    /** What the real service answers for the placeholder placement ids in the code. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
