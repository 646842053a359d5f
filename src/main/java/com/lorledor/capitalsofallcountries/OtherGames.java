/*
 * Shows a web page of other apps in a WebView with JavaScript enabled, with a banner ad above it
 * that loads only while aid in MyPref is "y". Ad clicks that leave the app increment the shared
 * did counter. This screen neither reads d_flag nor saves it on pause, so did here continues from
 * whatever value the singleton already holds.
 */
package com.lorledor.capitalsofallcountries;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

/**
 * View other apps in market
 */

public class OtherGames extends ChkIn {

    private AdView adView;
    WebView moreWebView;
    SharedPreferences sharedPreferences;
    public String aid = "y";

    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_games);
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        aid = sharedPreferences.getString("aid", "y");
        adView = findViewById(R.id.mBanr8);

        // The banner and its click counting are set up only when aid is "y"; otherwise adView is
        // left empty.
        if(aid.equals("y")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    DataSingleton.getInstance().did++;
                }
            });

        }

        moreWebView = findViewById(R.id.moreView);
        // JavaScript is turned on before loadUrl so the page's scripts run when it first loads.
        moreWebView.getSettings().setJavaScriptEnabled(true);
        moreWebView.loadUrl("https://quizserver.example/other_apps/cap");

    }

}
