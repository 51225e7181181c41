package com.belrobex.binthanimarine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, as the system reports it. No network I/O happens here, so it can run on the main
 * thread.
 */
public class HelperNetworkConnectivity {

    /**
     * True when the active network is connected.
     */
    public static boolean isInternetConnectivityAvailable(Context context) {

        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }
}
