/*
 * Wraps a Context to ask ConnectivityManager whether the active network is up.
 */
package com.fenvitix.volunteer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyChecker {
    private Context context;

    public MyChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected. Needs ACCESS_NETWORK_STATE.
     */
    public boolean internetConectionCheck() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is also read as offline; connected means a link is
        // up, not that any server answers.
        return networkInfo != null && networkInfo.isConnected();
    }
}
