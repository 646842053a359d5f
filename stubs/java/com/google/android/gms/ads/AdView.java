// Stand-in for Google's ads SDK, which is not served here: a banner view that fetches nothing.
// A click on it stands for an ad that takes the player out of the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, whereas Google's AdView is a ViewGroup that holds the ad.
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public void loadAd(AdRequest request) {
        // No ad network is reachable here: nothing is fetched.
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
