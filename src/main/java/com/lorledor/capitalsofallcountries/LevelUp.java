/*
 * Lists the levels held in DataSingleton's submodule_list and marks each row as locked or unlocked
 * by comparing its position with the ul_ex value read from MyPref. If the list is null, it opens
 * MainActivity instead. Tapping an unlocked row stores that level's l_id as groupId in MyPref and,
 * when a connection is available, opens PointsScreen, which fetches questions for that groupId.
 * Tapping a locked row shows a dialog explaining the 50-point rule. onPause saves the did ad-click
 * counter and turns ads off when it is above 3.
 */
package com.lorledor.capitalsofallcountries;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;
import com.lorledor.capitalsofallcountries.datasource.SubModuleNode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LevelUp extends ChkIn {
    private static Context context;
    public String userId;
    public int groupId;
    /**
     * Count of unlocked rows: positions 0 to ul_ex - 1 are playable. EndQuiz raises this value as
     * levels are passed.
     */
    public int ul_ex = 1;
    public String aid = "y";
    private ProgressBar spinner;
    SharedPreferences sharedPreferences;
    private InterstitialAd interstitialAd;


    // full size ad set up method
    private void showInterstitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_up);
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);

        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Read once per creation, so the lock icons reflect the value EndQuiz last committed.
        ul_ex = sharedPreferences.getInt("ul_ex", 1);

        // The list is null until MainActivity's Play button or SubModuleCallback fills it.
        if(DataSingleton.getInstance().submodule_list == null) {
            //error
            startActivity(new Intent(this, MainActivity.class));
        }
        else {

            RecyclerView recyclerView = findViewById(R.id.recycler_view_submodule);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            // The adapter keeps the singleton's list itself, so rows follow that list's order.
            recyclerView.setAdapter(new ContactAdapter(DataSingleton.getInstance().submodule_list));
        }

    }

    @Override
    protected void onPause() {
        // Same did persistence as EndQuiz.
        super.onPause();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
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

    // dynamic list set up
    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

        // initiate variables
        private List<SubModuleNode> contactList;
        public String d_time;

        public class ContactViewHolder extends RecyclerView.ViewHolder {
            protected TextView nameView;

            public ContactViewHolder(View v) {
                super(v);
                nameView = v.findViewById(R.id.sub_name);
            }
        }

        public ContactAdapter(List<SubModuleNode> contactList) {
            this.contactList = contactList;
        }

        @Override
        public int getItemCount() {
            // One row per level in the list; an empty list shows no rows.
            return contactList.size();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {
            final SubModuleNode ci = contactList.get(i);


            // The comparison uses the row position, not l_id. Example: with MainActivity's list,
            // position p holds l_id p + 1, so ul_ex 3 unlocks "Level 1" to "Level 3".
            if (i < ul_ex) {
                contactViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unlock, 0);
            } else {
                contactViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lock, 0);
            }
            contactViewHolder.nameView.setText(ci.l_name);

            // interact with level buttons
            contactViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping any row, locked or not, sets the singleton's sub_module to that
                    // level.
                    if (ci != null)
                    {
                        DataSingleton.getInstance().sub_module = ci;
                        groupId = DataSingleton.getInstance().sub_module.l_id;
                        // i is the position captured at bind time and is compared with the current
                        // ul_ex when the row is tapped.
                        if(i < ul_ex) {

                            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // groupId is committed before the network check, so it is stored even
                            // when no connection is available.
                            editor.putInt("groupId",groupId);
                            editor.commit();

                            // With no connection, the tap stores groupId but opens nothing and
                            // shows no message.
                            if(isNetworkConnectionAvailable()) {
                                spinner.setVisibility(View.VISIBLE);
                                DataSingleton.getInstance().sub_module = ci;
                                groupId = DataSingleton.getInstance().sub_module.l_id;
                                userId = DataSingleton.getInstance().uid;
                                startActivity(new Intent(LevelUp.this, PointsScreen.class));
                            }
                        }
                        else {

                            // Locked rows only show this dismissible tip and change no saved
                            // state.
                            AlertDialog alertDialog = new AlertDialog.Builder(LevelUp.this).create();
                            alertDialog.setTitle("Tip!");
                            alertDialog.setMessage("You need 50 points in previous level to unlock this level");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Yeah! Got it!",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    }
                }
            });
        }

        // set up view for the holder
        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup   viewGroup, int i) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.sub_node, viewGroup, false);

            return new ContactViewHolder(itemView);
        }
    }
}
