/*
 * Exercises UniversalAdManager both directly and through the player screen. Banner loads post to
 * the main looper, so each check idles the looper before counting the layout's children. Click
 * counts live in "ADSClickedPRef" and the day marker in "DATTIMEMM". The manager reads them when
 * it shows a banner, so tests write them with commit() before building the next manager.
 */
package com.galvador.hanuman.chalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.galvador.hanuman.chalisa.Utils.CheckInternetConnection;
import com.galvador.hanuman.chalisa._Ads.UniversalAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Ads: shown only on a connected network, Audience Network first with AdMob behind it, and capped per day. */
@RunWith(RobolectricTestRunner.class)
public class UniversalAdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty layout. Within a
     * test, children pile up, which is why later checks use growing indexes.
     */
    private final LinearLayout layout = new LinearLayout(context);

    private SharedPreferences clicks() {
        return context.getSharedPreferences("ADSClickedPRef", 0);
    }

    private UniversalAdManager manager(String fbBannerId) {
        // Only the Audience banner id varies; an empty one makes that banner fail to load.
        return new UniversalAdManager(context, layout, "admob-banner", fbBannerId, "admob-inter", "fb-inter");
    }

    @Test
    public void thePlayerShowsTheAudienceBannerOnlyWhenConnected() {
        MainActivity activity = Player.start(60000);
        LinearLayout ads = activity.findViewById(R.id.ad_linears_main);
        // No banner is added until the looper runs the posted load.
        assertEquals(0, ads.getChildCount());
        Player.idle(200);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network that is only connecting counts as offline, so the next screen adds no
        // banner.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(new CheckInternetConnection().CheckInternetConnection(context));
        activity = Player.start(60000);
        Player.idle(200);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ad_linears_main)).getChildCount());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new CheckInternetConnection().CheckInternetConnection(context));
    }

    @Test
    public void aFailedBannerFallsBackToTheOtherNetworkOnce() {
        // The Audience banner fails on its empty id and an AdMob banner follows, so the layout
        // ends with two views, the second from AdMob.
        manager("").ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        Player.idle(200);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(1) instanceof com.google.android.gms.ads.AdView);

        new UniversalAdManager(context, layout, "", "", "admob-inter", "fb-inter").ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        // With both ids empty, each failure could hand over to the other network again. The test
        // runs at most ten tasks, then requires an idle looper and four children, which shows each
        // network is tried once and the chain ends.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(4, layout.getChildCount());
    }

    @Test
    public void clicksAreCountedAndANetworkOverTheCapIsSkippedUntilTheNextDay() {
        UniversalAdManager first = manager("fb-banner");
        first.ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        Player.idle(200);
        layout.getChildAt(0).performClick();
        assertEquals(1, clicks().getInt("Clicked_audience", -1));

        // Three clicks is still under the cap, so Audience serves; at four it is skipped in favour
        // of AdMob.
        clicks().edit().putInt("Clicked_audience", 3).commit();
        manager("fb-banner").ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        Player.idle(200);
        assertTrue(layout.getChildAt(1) instanceof com.facebook.ads.AdView);

        clicks().edit().putInt("Clicked_audience", 4).commit();
        UniversalAdManager capped = manager("fb-banner");
        capped.ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        Player.idle(200);
        assertTrue(layout.getChildAt(2) instanceof com.google.android.gms.ads.AdView);
        layout.getChildAt(2).performClick();
        assertEquals(1, clicks().getInt("Clicked_admob", -1));
        // With Audience capped, the interstitial call still shows the loading toast.
        capped.showFbIntersitial();
        assertEquals("Loading ad..", ShadowToast.getTextOfLatestToast());

        // Replacing the stored DATEX marker makes the next manager start a new day: both counts go
        // back to 0 and Audience serves again.
        context.getSharedPreferences("DATTIMEMM", 0).edit().putString("DATEX", "2000_0_1now").commit();
        manager("fb-banner").ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        Player.idle(200);
        assertTrue(layout.getChildAt(3) instanceof com.facebook.ads.AdView);
        assertEquals(0, clicks().getInt("Clicked_audience", -1));
        assertEquals(0, clicks().getInt("Clicked_admob", -1));

        clicks().edit().putInt("Clicked_audience", 4).putInt("Clicked_admob", 4).commit();
        // With both networks at the cap no banner is added, so the count stays at four.
        manager("fb-banner").ShowFbBanner(AdSize.BANNER_HEIGHT_50);
        assertEquals(4, layout.getChildCount());
    }
}
