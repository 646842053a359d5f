/*
 * Shows the result screen after a correct answer. onCreate reads the shared "MyPref" store, loads
 * a banner ad when aid is "y", shows the stored points and wires the next button. That button
 * either stores a higher logo_num and reopens QuizGame, or, after the last question, opens
 * EndQuiz. onPause writes the did counter back to the store and can switch aid to "n".
 */
package com.lorledor.capitalsofallcountries;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class QuizR extends ChkIn {

    SharedPreferences prefs;

    int logoNum = 0;
    int points = 0;

    public String aid = "y";

    private AdView adView;

    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_r);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Restoring did from "d_flag" lets ad-click counts add up across screens, since each
        // screen saves it again in onPause.
        DataSingleton.getInstance().did = prefs.getInt("d_flag", 0);
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);
        aid = prefs.getString("aid", "y");
        logoNum = prefs.getInt("logo_num", 0);

        adView = findViewById(R.id.fView4);

        // Each onAdLeftApplication callback adds one to the shared did counter.
        if(aid.equals("y"))
        {
            AdRequest request = new AdRequest.Builder()
                    .build();

            adView.loadAd(request);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLeftApplication() {
                    DataSingleton.getInstance().did+=1;
                }
            });
        }

        TextView header = findViewById(R.id.res);
        header.setText("You're Right!");

        TextView pointsView = findViewById(R.id.t_points);
        points = prefs.getInt("points",0);
        pointsView.setText(String.valueOf(points));

        TextView pointsLabel = findViewById(R.id.points);

        Animation bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
        pointsLabel.startAnimation(bottomUp);

        Button nextBtn = findViewById(R.id.nxt);
        // logoNum 4 is the final question, so the label changes here and the click handler below
        // takes its else branch.
        if (logoNum == 4)
            nextBtn.setText("End Quiz");

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (logoNum < 4) {
                    // The new number must be committed before QuizGame starts, because QuizGame
                    // reads logo_num from preferences in its onCreate. Example: 2 becomes 3, then
                    // QuizGame loads the "cp3" and "cn3" entries.
                    SharedPreferences.Editor editor = prefs.edit();
                    logoNum++;
                    editor.putInt("logo_num", logoNum);
                    editor.commit();

                    Intent intent = new Intent(QuizR.this, QuizGame.class);
                    startActivity(intent);
                }
                else{
                    // With no connection the click does nothing, and the user stays on this
                    // screen.
                    if (isNetworkConnectionAvailable()){
                        spinner.setVisibility(View.VISIBLE);
                        Intent i = new Intent(QuizR.this, EndQuiz.class);
                        startActivity(i);
                    }
                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("d_flag", DataSingleton.getInstance().did);
        // Once did passes 3, today's date goes to "d_set" and aid becomes "n", both in storage and
        // in the singleton, so later screens skip loading ads.
        if (DataSingleton.getInstance().did > 3 ) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());


            editor.putString("d_set", formattedDate);
            editor.putString("aid", "n");
            DataSingleton.getInstance().aid  = "n";
            editor.commit();
            finish();
        }
        // This commit saves d_flag when did is 3 or less.
        editor.commit();
    }

    /**
     * Back is swallowed, so the user can only leave through the next button.
     */
    @Override
    public void onBackPressed() {
        // Prevent going to earlier page
    }

}
