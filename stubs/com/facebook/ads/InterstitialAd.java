// Stand-in for the Audience Network SDK, which can't be had here: an interstitial is loaded after
// its load, posted on the main thread, unless the placement id is empty; show() reports it
// displayed and its impression, and leaves it not loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError("No placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
    }
}
