/*
 * OkHttp callback that turns a JSON array of levels into DataSingleton's submodule_list and opens
 * LevelUp from the MainActivity held in activity. Both callbacks run off the UI thread, so each
 * posts its view work through runOnUiThread. activity must be set before the call is enqueued,
 * because it is used without a null check.
 */
package com.lorledor.capitalsofallcountries;

import android.content.Intent;
import android.view.View;

import com.lorledor.capitalsofallcountries.datasource.DataSingleton;
import com.lorledor.capitalsofallcountries.datasource.SubModuleNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

class SubModuleCallback implements Callback {

    /**
     * Package-private, so the creating code assigns the MainActivity whose spinner and context are
     * used.
     */
    MainActivity activity;

    /**
     * On failure the call is cancelled and the spinner hidden; no screen is opened.
     */
    @Override public void onFailure(Call call, IOException e) {
        // On failure the call is cancelled and the spinner hidden; no screen is opened.
        call.cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.spinner.setVisibility(View.GONE);
            }
        });
    }

    @Override public void onResponse(Call call, Response response) throws IOException {

        // Read on the callback thread; only the text is handed to the UI thread.
        final String myResponse = response.body().string();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The whole response must be a JSON array. Otherwise a JSONException hides the
                    // spinner and LevelUp is not opened.
                    JSONArray jArray = new JSONArray(myResponse);

                    List<SubModuleNode> temp_list = new ArrayList<>();

                    for (int i = 0; i < jArray.length(); i++) {
                        try {
                            SubModuleNode node = new SubModuleNode();
                            // level_id arrives as a string and is parsed to an int. A non-numeric
                            // value throws, and that entry alone is skipped. Example:
                            // {"level_id":"2","level":"Level 2"} gives l_id 2.
                            node.l_id = Integer.parseInt(jArray.getJSONObject(i).getString("level_id"));
                            node.l_name = jArray.getJSONObject(i).getString("level");
                            temp_list.add(node);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The list is replaced even when every entry was skipped, in which case
                    // LevelUp shows no rows.
                    DataSingleton.getInstance().submodule_list = temp_list;
                    activity.startActivity(new Intent(activity, LevelUp.class));
                    activity.spinner.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.spinner.setVisibility(View.GONE);
                }
            }
        });
    }
}
