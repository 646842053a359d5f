/*
 * Screens that extend this class call isNetworkConnectionAvailable before they use the network,
 * and each call asks the system afresh.
 */
package com.lorledor.capitalsofallcountries;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of every screen: tells whether a network connection is up.
 */
public class ChkIn extends AppCompatActivity {

    public boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is known but not
        // yet connected also gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
