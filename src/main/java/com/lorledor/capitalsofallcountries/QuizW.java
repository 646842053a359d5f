/*
 * Shows the wrong-answer screen: it reads saved state from the "MyPref" preferences, may load a
 * banner ad, shows the stored points, and offers retry or skip. Retry reopens QuizGame. Skip needs
 * at least 5 stored points and a confirmation; it then takes 5 points and either advances logo_num
 * and reopens QuizGame, or, once logo_num has reached 4, opens EndQuiz. The shared
 * DataSingleton.did counter is loaded from d_flag on create, grows each time the ad listener
 * reports the user left the app, and is written back in onPause.
 */
package com.lorledor.capitalsofallcountries;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class QuizW extends ChkIn {
    /**
     * Loaded from logo_num; skip raises it by one and stores it, so QuizGame sees the next logo.
     */
    int logoNum = 0;
    /**
     * Kept in a field so the dialog handler subtracts from the same value that was shown on
     * screen.
     */
    int points = 0;
    SharedPreferences prefs;
    /**
     * Only the exact value "y" leads to an ad request; the default also counts as "y".
     */
    public String aid = "y";
    private AdView adView;
    private ProgressBar spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_w);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Restored so the ad listener's increments continue from the saved count rather than from
        // zero.
        DataSingleton.getInstance().did = prefs.getInt("d_flag", 0);
        logoNum = prefs.getInt("logo_num",0);
        aid = prefs.getString("aid", "y");

        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);

        adView = findViewById(R.id.fView5);
        // Any other stored value, such as "n", leaves the ad view with no request and no listener.
        if(aid.equals("y")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            // Each departure through the ad adds one to did, and onPause later persists it and
            // checks the limit.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    DataSingleton.getInstance().did += 1;
                }
            });
        }

        TextView result = findViewById(R.id.res);
        result.setText("Whoops, It's wrong!");

        points = prefs.getInt("points",0);
        TextView t_points = findViewById(R.id.t_points);
        t_points.setText(String.valueOf(points));

        Button play_again = findViewById(R.id.retry);
        Button skip = findViewById(R.id.skip);

        // Retry writes nothing, so QuizGame reopens with the same points and logo_num.
        play_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent game = new Intent(QuizW.this,QuizGame.class);
                startActivity(game);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With exactly 5 points the skip is offered and leaves 0; with 4 the
                // insufficient-points dialog appears instead.
                if(points >= 5) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(QuizW.this);
                    builder.setMessage("It'll cost 5 points. Do you still want to continue?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    points = points - 5;
                                    editor.putInt("points", points);

                                    // Example: logoNum 3 stores 4 and reopens the game; logoNum 4
                                    // still takes the 5 points but leaves logo_num at 4 and moves
                                    // on to EndQuiz.
                                    if (logoNum < 4) {
                                        editor.putInt("logo_num",++logoNum);
                                        // commit writes synchronously, so the new QuizGame reads
                                        // the reduced points and new logo_num.
                                        editor.commit();

                                        Intent game = new Intent(QuizW.this, QuizGame.class);
                                        startActivity(game);
                                    } else {
                                        // The deduction is saved before the network check, so it
                                        // stands even if EndQuiz is not opened.
                                        editor.commit();
                                        // EndQuiz opens only when the check inherited through
                                        // ChkIn returns true; otherwise the dialog just closes.
                                        if (isNetworkConnectionAvailable()) {
                                            spinner.setVisibility(View.VISIBLE);
                                            Intent curr = new Intent(QuizW.this, EndQuiz.class);
                                            startActivity(curr);
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Cancelling writes nothing, so points and logo_num are
                                    // unchanged.
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alert = builder.create();
                    alert.setTitle("Skip Logo");
                    alert.show();
                }
                else {
                    // Shown when fewer than 5 points remain; it only informs and changes no state.
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            QuizW.this).create();

                    // Set Dialog Title
                    alertDialog.setTitle("Sorry, Insufficient Points!");

                    // Set Dialog Message
                    alertDialog.setMessage("You have not enough points to do this action.");

                    // Set OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Yeah! Got it!",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                        }
                    });

                    // Show Alert Message
                    alertDialog.show();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // d_flag is written on every pause, whether or not the limit below is reached.
        editor.putInt("d_flag",DataSingleton.getInstance().did);

        // Example: did goes from 3 to 4 through the ad listener, so this pause records today's
        // date, sets aid to "n" both in preferences and in the singleton, and closes the screen.
        if(DataSingleton.getInstance().did > 3) {
            Calendar cal = Calendar.getInstance();
            // This pattern must match the one SplashScreen uses to parse d_set.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String set_date = sdf.format(cal.getTime());
            editor.putString("d_set", set_date);
            editor.putString("aid", "n");
            DataSingleton.getInstance().aid = "n";
            editor.commit();
            finish();
        }
        editor.commit();
    }
}
