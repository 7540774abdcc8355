// Stand-in for the Audience Network SDK, which can't be had here: why an ad failed.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
