/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the per-type
 * NetworkInfo lookups.
 */
package com.galvador.hanuman.chalisa.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    /**
     * Has a return type, so this is an ordinary method that shares the class name, not a
     * constructor; create an instance and call it with a context.
     */
    public boolean CheckInternetConnection(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a network type the device lacks (e.g. mobile on a Wi-Fi-only tablet) yields null
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        return connected;
    }
}
