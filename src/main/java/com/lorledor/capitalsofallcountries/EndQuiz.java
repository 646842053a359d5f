/*
 * Shows the result of a finished quiz from the score saved under "points" in MyPref. At 50 or more
 * it advances the saved groupId, raises ul_ex when groupId + 1 exceeds it, may show a rate dialog
 * and picks a random praise word; below 50 it shows "Well Try". The buttons lead to MainActivity,
 * OtherGames, and either PointsScreen (passed) or LevelUp (not passed). A banner loads only while
 * aid is "y", and onPause saves the shared did ad-click counter, turning ads off once it passes 3.
 */
package com.lorledor.capitalsofallcountries;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;
import com.kobakei.ratethisapp.RateThisApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

// finished quiz screen
public class EndQuiz extends ChkIn {

    private AdView adView;
    TextView resultText;
    /**
     * Read from MyPref in onCreate and read again by the Next Level listener, so both use the same
     * 50-point threshold on the same value.
     */
    int points = 0;
    int unlockedLevel = 1;
    int groupId = 1;
    private ProgressBar spinner;
    SharedPreferences sharedPreferences;
    /**
     * Defaults to "y" (ads on) until onCreate reads the saved value.
     */
    public String aid = "y";

    // show banner ads to UI
    private void display_banner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        // Each ad click that sends the user out of the app counts toward the did limit checked in
        // onPause.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // did only grows here; onPause writes it to d_flag so the count carries over to
                // the next screen.
                DataSingleton.getInstance().did++;
            }
        });
    }

    // prevent back button operation
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_quiz);
        // MyPref is the one preferences file that every screen here reads and writes.
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Restores the counter saved by an earlier onPause, so clicks keep adding up across
        // screens.
        DataSingleton.getInstance().did = sharedPreferences.getInt("d_flag", 0);
        aid = sharedPreferences.getString("aid", "y");
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);
        adView = findViewById(R.id.fView6);

        // aid becomes "n" once onPause sees more than 3 ad clicks, after which no banner is
        // requested here.
        if(aid.equals("y")) {
            display_banner();
        }

        resultText = findViewById(R.id.well);

        Animation myFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        resultText.startAnimation(myFadeOutAnimation);
        // PointsScreen resets "points" to 0 before each quiz, so this is the score of the quiz
        // just played.
        points = sharedPreferences.getInt("points", 0);
        Button lButton = findViewById(R.id.level);

            // unlock the next level when enough points were scored
            if (points >= 50) {
                unlockedLevel = sharedPreferences.getInt("ul_ex", 1);
                groupId = sharedPreferences.getInt("groupId", 1);
                // Example: playing groupId 3 with ul_ex 3 gives newUlNo 4, so ul_ex becomes 4.
                // Replaying groupId 1 gives 2, which is not above 3, so ul_ex stays 3.
                int newUlNo = groupId + 1;
                lButton.setText("Next Level");

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only a strictly higher level raises ul_ex, so replaying an earlier level never
                // lowers it, and the rate dialog is scheduled only when a new level is unlocked.
                if (newUlNo > unlockedLevel) {
                    DataSingleton.getInstance().ul_ex = newUlNo;

                    editor.putInt("ul_ex", newUlNo);

                    //show rate dialog
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // RateThisApp.onCreate records this launch before init and
                            // showRateDialogIfNeeded decide whether the dialog appears, 4 seconds
                            // after the result shows.
                            RateThisApp.onCreate(EndQuiz.this);
                            RateThisApp.Config config = new RateThisApp.Config(3, 1);
                            config.setUrl("market://details?id=com.lorledor.capitalsofallcountries");
                            config.setTitle(R.string.my_own_title);
                            config.setMessage(R.string.my_own_message);
                            config.setNoButtonText(R.string.my_own_thanks);
                            RateThisApp.init(config);
                            RateThisApp.showRateDialogIfNeeded(EndQuiz.this);
                        }
                    }, 4000);
                }
                // groupId moves to the next level, so the Next Level button's PointsScreen
                // fetch asks for that level.
                editor.putInt("groupId", newUlNo);
                // commit writes synchronously, so PointsScreen sees the new groupId as soon as
                // Next Level opens it.
                editor.commit();

                Random rn = new Random();
                // nextInt(4) gives 0 to 3, so answer is 1 to 4, one value per praise case.
                int answer = rn.nextInt(4) + 1;
                switch (answer) {
                    case 1:
                        resultText.setText("Excellent");
                        break;
                    case 2:
                        resultText.setText("Brilliant");
                        break;
                    case 3:
                        resultText.setText("Magnificent");
                        break;
                    case 4:
                        resultText.setText("Talented");
                        break;
                    default:
                        resultText.setText("Excellent");
                        break;
                }
            }

            else
            {
                // Below 50, ul_ex and groupId stay unchanged, and the level button leads back to
                // LevelUp.
                resultText.setText("Well Try");
            }

            // show the points of this quiz
            TextView mypoints = findViewById(R.id.t_points);
            mypoints.setText(String.valueOf(points));

            // clear the animation
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The zoom animation started in onCreate is cleared after 5 seconds.
                    resultText.clearAnimation();
                }
            }, 5000);

            Button hButton = findViewById(R.id.home);
            Button mButton = findViewById(R.id.more);

            // home button listener to take to main activity screen
            hButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(EndQuiz.this, MainActivity.class));
                }
            });

            // more button listener
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(EndQuiz.this, OtherGames.class));
                }
            });

            // next level button listener
            lButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passed: PointsScreen fetches questions for the groupId stored above. Not
                    // passed: LevelUp lets the player pick a level again.
                    if (points >= 50) {
                        startActivity(new Intent(EndQuiz.this, PointsScreen.class));
                    } else {
                        startActivity(new Intent(EndQuiz.this, LevelUp.class));
                    }
                }
            });
        }

    @Override
    protected void onPause() {
        super.onPause();
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("d_flag", DataSingleton.getInstance().did);
        // Example: the fourth ad click makes did 4, which is above 3. The date is stamped as
        // dd-MM-yyyy in d_set and aid is set to "n" in both MyPref and the singleton, so later
        // screens skip ads; then the screen finishes.
        if(DataSingleton.getInstance().did > 3) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            editor.putString("d_set", dateFormat.format(cal.getTime()));
            editor.putString("aid", "n");
            DataSingleton.getInstance().aid = "n";
            editor.commit();
            finish();
        }
        // Runs on every pause so d_flag is saved even when the limit is not reached.
        editor.commit();
    }
    }
