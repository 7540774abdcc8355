/*
 * Manages interstitial and banner ads from two networks, AdMob and Audience Network, and falls
 * back to the other network when one is turned off or fails. Each time an AdMob ad takes the user
 * out of the app, and each Audience Network click, a per-network counter in shared preferences
 * goes up. Once a counter passes the MaxAds resource the process ends, and a manager built while a
 * counter is above it turns that network's ads off. Counters go back to zero the first time a
 * manager is built on a new calendar day. The settings and editor fields are shared by all
 * callbacks, so the constructor must leave them pointing at the click-count preferences.
 */
package com.galvador.hanuman.chalisa._Ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.galvador.hanuman.chalisa.R;

import java.util.Calendar;

/**
 * This class is used for audience network and admob
 */

public class UniversalAdManager {
    private Context context;
    //  store all the saved data
    SharedPreferences settings;
    /**
     * Reassigned by dateTimepkms and then by SavedDataLocal. After construction both this and
     * settings point at the click-count file, which every click callback reads and writes.
     */
    SharedPreferences.Editor editor;

    //    audience ads
    LinearLayout linerlayoutFbBanner;
    private InterstitialAd interstitialAdFb;
    private AdView adViewFb;

    // admob ads
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    /**
     * Static, so one setting turns the debug toasts on or off for every manager instance.
     */
    public static boolean testAds = false;
    //    ad ids
    String admBannerID, FbBannerId;

    //    variables for caunt limit for ads
    int MaxAds;
    /**
     * Set from the stored counts only in SavedDataLocal, during construction. Later clicks change
     * the counters but not these flags.
     */
    boolean showAdmobAds = true;
    boolean showAudienceAds = true;
    LinearLayout linerlayoutBannerAds;

    /**
     * Builds a day key from the current local date. Calendar.MONTH counts from zero, so the fifth
     * of March gives the year followed by _2_5now. Only equality with the stored key matters.
     */
    String getDatepkms() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return (year + "_" + month + "_" + day + "now");
    }

    /**
     * Keeps the last seen day key in its own preferences file. The default xyz never equals a real
     * key, so the first run also resets the counters. This must run before SavedDataLocal so the
     * flags are computed from the reset values.
     */
    void dateTimepkms() {
        settings = context.getSharedPreferences("DATTIMEMM", Context.MODE_PRIVATE);
        editor = settings.edit();
        String DATENOW = settings.getString("DATEX", "xyz");
        if (!DATENOW.equals(getDatepkms())) {
            editor.putString("DATEX", getDatepkms());
            editor.commit();

            resetDataCode();
        }
    }

    /**
     * Zeroes the per-network counters through a local editor, so the editor field is not touched
     * here.
     */
    void resetDataCode() {
        SharedPreferences settingsG = context.getSharedPreferences("ADSClickedPRef", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsG.edit();

        editor.putInt("Clicked", 0);

        editor.putInt("Clicked_admob", 0);
        editor.putInt("Clicked_audience", 0);

        editor.commit();

    }


    /**
     * Order matters here. dateTimepkms first resets stale counters. SavedDataLocal then points
     * settings and editor at the click file and sets the flags. Click callbacks read those fields
     * when they fire, not when they are registered.
     */
    public UniversalAdManager(Context context, LinearLayout linerlayoutBannerAds, String admBannerId, String fbBannerId, String admInterstetialId, String fbIntersitialId) {
        this.context = context;
        this.linerlayoutBannerAds = linerlayoutBannerAds;
        MaxAds = context.getResources().getInteger(R.integer.MAXADS);
        this.admBannerID = admBannerId;
        this.FbBannerId = fbBannerId;
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
        // Starts loading while both flags still hold their true defaults. showFbIntersitial checks
        // the flag again before showing anything.
        LoadFbIntersitial(fbIntersitialId);

        dateTimepkms();
        SavedDataLocal();
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(admInterstetialId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Requests a new ad as soon as one fails to load.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                // Starts loading the next ad while this one is on screen; onAdClosed requests
                // again as well.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
                // The stored count is incremented, committed, then read back. With MaxAds 3, the
                // fourth event makes the count 4, which is above 3, so the process exits.
                editor.putInt("Clicked_admob", settings.getInt("Clicked_admob", 0) + 1);
                editor.commit();
                if (settings.getInt("Clicked_admob", 0) > MaxAds) {
                    System.exit(0);
                }
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    /**
     * Shows only when AdMob is enabled and an ad has finished loading. Otherwise nothing is shown
     * and no load is started here; the listener's reloads keep one pending.
     */
    public void showIntersitialAd() {
        if (showAdmobAds) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {

                    Toast.makeText(context, "Loading ad..", Toast.LENGTH_SHORT).show();
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }

    }


    /**
     * A count equal to MaxAds still allows ads; only a greater one turns the network off. Passing
     * MaxAds also ends the process, so the flags turn false in a manager built after such an exit
     * on the same day.
     */
    public void SavedDataLocal() {
        settings = context.getSharedPreferences("ADSClickedPRef", Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.getInt("Clicked_admob", 0) <= MaxAds) {
            showAdmobAds = true;
        } else {
            showAdmobAds = false;
        }
        if (settings.getInt("Clicked_audience", 0) <= MaxAds) {
            showAudienceAds = true;
        } else {
            showAudienceAds = false;
        }
    }

    public void LoadFbIntersitial(String fbInter) {
        interstitialAdFb = new InterstitialAd(context, fbInter);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("ContentValues", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("ContentValues", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("ContentValues", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Retries the load right after any error.
                interstitialAdFb.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("ContentValues", "Interstitial ad is loaded and ready to be displayed!");


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("ContentValues", "Interstitial ad clicked!");

                // Same count-then-exit rule as the AdMob leave-app handler, applied to Audience
                // Network clicks.
                editor.putInt("Clicked_audience", settings.getInt("Clicked_audience", 0) + 1);
                editor.commit();

                if (settings.getInt("Clicked_audience", 0) > MaxAds) {
                    System.exit(0);
                }


            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                interstitialAdFb.loadAd();
                Log.d("ContentValues", "Interstitial ad impression logged!");


            }
        };
        interstitialAdFb.setAdListener(interstitialAdListener);

        interstitialAdFb.loadAd();


    }

    /**
     * Prefers the Audience Network interstitial. When that network is off, or the ad is missing or
     * not yet loaded, it shows the AdMob interstitial instead, which itself shows nothing unless
     * AdMob is on and loaded.
     */
    public void showFbIntersitial() {
        if (showAudienceAds) {
            if (interstitialAdFb != null) {
                if (interstitialAdFb.isAdLoaded()) {
                    Toast.makeText(context, "Loading ad..", Toast.LENGTH_SHORT).show();

                    interstitialAdFb.show();
                    // Requests the next ad right after show, so one may be ready for the following
                    // call.
                    interstitialAdFb.loadAd();
                } else {
                    showIntersitialAd();
                    // Starts loading after the fallback so a later call can use this network.
                    interstitialAdFb.loadAd();
                }
            } else {
                showIntersitialAd();
            }
        } else {
            showIntersitialAd();
        }
    }

    /**
     * Each call adds a new AdView to the shared layout. If loading fails, this falls back to the
     * AdMob banner, which falls back here only while this banner is allowed and not yet tried.
     */
    public void ShowFbBanner(AdSize adSize) {
        if (showAudienceAds) {
            linerlayoutFbBanner = linerlayoutBannerAds;
            linerlayoutFbBanner.setVisibility(View.VISIBLE);

            if (testAds) {
                Toast.makeText(context, "loading fb banner ", Toast.LENGTH_SHORT).show();
            }
            // Assigning adViewFb here, before loading, is what the null checks in ShowAdmobBanner
            // see. From this point on, an AdMob failure no longer calls back into this method.
            adViewFb = new AdView(context, FbBannerId, adSize);
            linerlayoutFbBanner.addView(adViewFb);
            com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    ShowAdmobBanner(com.google.android.gms.ads.AdSize.BANNER);
                    if (testAds) {
                        Toast.makeText(context, "onError fb lloading admob", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (testAds) {
                        Toast.makeText(context, "onAdLoaded fb", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                    editor.putInt("Clicked_audience", settings.getInt("Clicked_audience", 0) + 1);
                    editor.commit();

                    // Banner clicks share the Clicked_audience counter with interstitial clicks,
                    // so both count toward one MaxAds limit.
                    if (settings.getInt("Clicked_audience", 0) > MaxAds) {
                        System.exit(0);
                    }

                    if (testAds) {
                        Toast.makeText(context, "onAdClicked fb ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    if (testAds) {
                        Toast.makeText(context, "onLoggingImpression fb", Toast.LENGTH_SHORT).show();
                    }


                }
            };
            adViewFb.setAdListener(listener);

            adViewFb.loadAd();
        } else {
            ShowAdmobBanner(com.google.android.gms.ads.AdSize.BANNER);
        }
    }

    /**
     * If AdMob is disabled for the day, this goes straight to the Audience Network banner, unless
     * that is disabled too or already tried, so the two never call each other without end.
     */
    public void ShowAdmobBanner(com.google.android.gms.ads.AdSize adSize) {
        if (showAdmobAds) {
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdUnitId(admBannerID);
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Adds a new view on every call, next to any earlier banners already in the layout.
            linerlayoutBannerAds.addView(adView);
            linerlayoutBannerAds.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Since adViewFb stays set once created, at most one Audience Network banner
                    // is added through this fallback.
                    if (showAudienceAds && adViewFb == null) {
                        ShowFbBanner(AdSize.BANNER_HEIGHT_50);
                    }
                    if (testAds) {
                        Toast.makeText(context, "onAdFailedToLoad admob lloading fb banner", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAdLoaded() {
                    linerlayoutBannerAds.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                    if (testAds) {
                        Toast.makeText(context, "onAdLoaded admob lloading admob", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLeftApplication() {
                    // The AdMob banner and interstitial share one counter and the same exit rule;
                    // the view is hidden just before the process ends.
                    editor.putInt("Clicked_admob", settings.getInt("Clicked_admob", 0) + 1);
                    editor.commit();
                    if (settings.getInt("Clicked_admob", 0) > MaxAds) {
                        adView.setVisibility(View.INVISIBLE);
                        System.exit(0);
                    }
                }
            });
        } else if (showAudienceAds && adViewFb == null) {
            // Reached when AdMob is off for the day. The adViewFb check stops this from opening a
            // second Audience Network banner once one exists.
            ShowFbBanner(AdSize.BANNER_HEIGHT_50);
            if (testAds) {
                Toast.makeText(context, "click count increeasd admob lloading fb banner", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
