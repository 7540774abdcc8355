// Stand-in for the Audience Network SDK, which can't be had here: a banner is a plain box with the
// word "Ad". loadAd reports loaded on the main thread after it returns, or an error when the
// placement id is empty; a tap reports a click.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setMinHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    adListener.onError(AdView.this, new AdError("No placement id"));
                } else {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
