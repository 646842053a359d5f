/*
 * Pre-quiz screen that downloads the questions for the level saved as groupId and then opens
 * QuizGame. When a connection is available, the Start button shows the spinner and posts
 * {"lid":"<groupId>"} through postJson. The asynchronous response is parsed on the UI thread: each
 * city_list entry's cp and cn values are stored in MyPref under indexed keys, the quiz counters
 * are reset, and QuizGame starts. While aid is "y", an interstitial shows as soon as it loads and
 * a banner is displayed. onPause saves the did counter and turns ads off when it is above 3.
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
import com.google.android.gms.ads.InterstitialAd;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsScreen extends ChkIn {

    private ProgressBar spinner;
    /**
     * Filled from MyPref at click time, not in onCreate, so the latest value written by LevelUp or
     * EndQuiz is used.
     */
    public int groupId;
    SharedPreferences sharedPreferences;
    public String aid = "y";
    private InterstitialAd interstitialAd;
    private AdView adView;

    // full size ad display set up
    private void showInterstitial() {

        // Called only from onAdLoaded, after interstitialAd has been created in onCreate.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // to present the banner on to the UI
    private void display_banner(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                DataSingleton.getInstance().did++;
            }
        });
    }


    /**
     * Builds a new client for each call. enqueue returns at once and the callbacks run on OkHttp's
     * own thread, so all view and navigation work is posted back with runOnUiThread.
     */
    void postJson(String url, String json) throws IOException {

        OkHttpClient client = new OkHttpClient();
        // post the json body and store the returned questions
        RequestBody body = RequestBody.create(MainActivity.JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No retry; the spinner shown by the click is hidden again.
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here, on the callback thread, because string() blocks; only the
                // resulting text is passed to the UI thread.
                final String myResponse = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The response must be an object holding a city_list array. Otherwise
                            // a JSONException hides the spinner and no quiz starts.
                            JSONObject jobj = new JSONObject(myResponse);
                            JSONArray jArray = jobj.getJSONArray("city_list");

                            sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();


                            // update new questions on to local device storage
                            for (int i = 0; i < jArray.length(); i++) {
                                // For each index, the key "l" + i is removed before the new values
                                // are written.
                                editor.remove("l"+i);
                                try {
                                    // A failure on one entry is caught and the loop goes on.
                                    // Example: if entry 2 lacks "cn", cp2 is stored but cn2 keeps
                                    // its earlier value.
                                    editor.putString("cp" + i, jArray.getJSONObject(i).getString("cp"));
                                    editor.putString("cn" + i, jArray.getJSONObject(i).getString("cn"));
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                          // reset progress for the new quiz
                            editor.putInt("logo_num", 0);
                            // Resetting points to 0 here is what lets EndQuiz read only this
                            // quiz's score. hints starts at 5 and logo_num at 0.
                            editor.putInt("points", 0);
                            editor.putInt("hints", 5);
                            // Committed synchronously before QuizGame starts, so that screen reads
                            // the new questions.
                            editor.commit();
                            startActivity(new Intent(PointsScreen.this, QuizGame.class));
                            spinner.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinner.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_screen);
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);

        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        aid = sharedPreferences.getString("aid", "y");
        DataSingleton.getInstance().did = sharedPreferences.getInt("d_flag", 0);

        if(aid.equals("y")) {

            // The interstitial is created only when ads are on, which is also the only case in
            // which onAdLoaded can call showInterstitial.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full_layout));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    DataSingleton.getInstance().did++;
                }
                // Shows the full-screen ad as soon as it finishes loading, with no user action.
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }

        adView = findViewById(R.id.fView1);

        if(aid.equals("y")) {
            display_banner();
        }


        Button sButton = findViewById(R.id.startQuiz);

        sButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkConnectionAvailable()) {

                    groupId = sharedPreferences.getInt("groupId",1);

                    spinner.setVisibility(View.VISIBLE);
                    // groupId is an int, so plain concatenation gives valid JSON. Example: groupId
                    // 4 gives {"lid":"4"}.
                    String data = "{\"lid\":\"" + groupId + "\"}";
                    try {
                        // Errors on the request itself arrive at onFailure; this catch only covers
                        // the declared IOException.
                        postJson("https://quizserver.example/capitalcity/city", data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Same did persistence as LevelUp.
        super.onPause();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Same d_flag save and over-3 ad shutoff as EndQuiz.onPause.
        editor.putInt("d_flag", DataSingleton.getInstance().did);
        if(DataSingleton.getInstance().did > 3) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            editor.putString("d_set", dateFormat.format(cal.getTime()));
            editor.putString("aid", "n");
            DataSingleton.getInstance().aid = "n";
            editor.commit();
            finish();
        }
        editor.commit();
    }
}
