// Stand-in for Google Mobile Ads (AdMob), which can't be had here: a banner is a plain box with the
// word "Ad". loadAd reports loaded on the main thread after it returns, or an error when the unit
// id is empty; a tap reports a click that leaves the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId = "";
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(1);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
