/*
 * Start screen. It reads aid and the did ad-click counter from MyPref, loads a banner only while
 * aid is "y", and sets up three buttons. Play builds a fixed list of nine levels into
 * DataSingleton's submodule_list and opens LevelUp. Share sends a plain-text invite through the
 * system chooser. More opens OtherGames. Play and More act only when isNetworkConnectionAvailable
 * returns true; otherwise the tap does nothing.
 */
package com.lorledor.capitalsofallcountries;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;
import com.lorledor.capitalsofallcountries.datasource.SubModuleNode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

/**
 * Main app activity
 */

public class MainActivity extends ChkIn {

    // initiate variables
    private AdView adView;
    public String aid = "y";
    /**
     * PointsScreen.postJson uses this media type for its request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Package-private so SubModuleCallback can hide it from its callbacks.
     */
    ProgressBar spinner;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        aid = sharedPreferences.getString("aid", "y");
        // Restores the saved counter so ad clicks on this screen add to earlier ones.
        DataSingleton.getInstance().did = sharedPreferences.getInt("d_flag", 0);
        adView = findViewById(R.id.fView);

        if(aid.equals("y")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    // Counted clicks are saved to d_flag by the onPause of EndQuiz, LevelUp and
                    // PointsScreen.
                    DataSingleton.getInstance().did++;
                }
            });
        }

        final Button playQuiz = findViewById(R.id.playQuiz);
        final Button shareButton = findViewById(R.id.shareApp);
        Button moreButton = findViewById(R.id.moreApps);

        playQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //stub data
                if(isNetworkConnectionAvailable()) {
                    spinner.setVisibility(View.VISIBLE);

                    List<SubModuleNode> temp_list = new ArrayList<>();

                    // i runs from 1 to 9, giving l_id 1 to 9 and names "Level 1" to "Level 9". In
                    // LevelUp, position p therefore holds l_id p + 1.
                    for (int i = 1; i < 10; i++) {
                        try {
                            SubModuleNode node = new SubModuleNode();
                            node.l_id = i;
                            node.l_name = "Level " + i;
                            temp_list.add(node);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Replaces any earlier list on each tap, so LevelUp always shows these nine
                    // levels after Play.
                    DataSingleton.getInstance().submodule_list = temp_list;
                    startActivity(new Intent(MainActivity.this, LevelUp.class));
                    // The list is built synchronously, so the spinner is hidden right after
                    // LevelUp is started.
                    spinner.setVisibility(View.GONE);

                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Capital City Quiz");
                // The message carries the app's store link so the recipient can open the listing.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoyed! It's improved my Knowledge about Capital Cities of Countries, try it " + "market://details?id=com.lorledor.capitalsofallcountries");
                startActivity(Intent.createChooser(sendIntent, "Sharing Option"));
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens OtherGames when a connection is available, since that screen loads a
                // web page.
                if(isNetworkConnectionAvailable()) {
                    startActivity(new Intent(MainActivity.this, OtherGames.class));
                }
            }
        });


    }
    }
