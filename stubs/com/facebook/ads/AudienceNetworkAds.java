// Stand-in for the Audience Network SDK, which can't be had here: nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
