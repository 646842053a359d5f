/*
 * Startup screen that decides from saved preferences whether aid is "y" or "n", then opens
 * MainActivity after a five-second wait on a background thread. It resets the singleton's fid and
 * sid and loads did from d_flag. d_set serves as a date marker. With no date set, did below 3
 * writes aid "y", and 3 or more stores today's date and relaunches this screen. With a date set,
 * one equal to today or tomorrow writes "n", and any other date clears d_set, resets did to 0 and
 * writes "y".
 */
package com.lorledor.capitalsofallcountries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends ChkIn {
    SharedPreferences prefs;
    private Context context;
    private String androidDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        DataSingleton.getInstance().fid = 0;
        DataSingleton.getInstance().sid = 0;
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        int did = prefs.getInt("d_flag", 0);
        int ul_ex = prefs.getInt("ul_ex", 1);

        DataSingleton.getInstance().did = did;

        String day = prefs.getString("d_set", "");

        // Missing and cleared values both read as the default, so both take this branch.
        if("".equals(day)) {
            // Example: did 2 keeps aid "y"; did 3 goes on to record today's date instead.
            if(did < 3) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("aid", "y");
                editor.commit();

            }else {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String set_date = sdf.format(cal.getTime());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("d_set", set_date);
                editor.commit();

                // The new instance finds today's date in d_set and writes aid "n". The return
                // skips this instance's timer, and its onPause finishes it.
                Intent sp = new Intent(SplashScreen.this,SplashScreen.class);
                startActivity(sp);
                // the new splash screen's own timer opens the main screen
                return;
            }
        }else {

            //get current datetime
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // Today and tomorrow are formatted and then parsed again, which drops the time of day
            // so that the comparisons work at whole-day precision.
            String date = sdf.format(cal.getTime());

            //addition of calendar day, add 1 day
            cal.add(Calendar.DATE, 1);
            String nextDay = sdf.format(cal.getTime());

            //compare dates
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date dt1 = null;
            try {
                dt1 = sdf2.parse(day);
                Date dt2 = sdf2.parse(date);
                Date dt3 = sdf2.parse(nextDay);

                //check dates
                if (dt1.compareTo(dt2) != 0){
                    if(dt1.compareTo(dt3) != 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("aid", "y");
                        editor.putString("d_set", "");
                        // The singleton is reset too, so later screens start counting from 0
                        // without reading preferences again.
                        DataSingleton.getInstance().did = 0;
                        editor.putInt("d_flag",DataSingleton.getInstance().did);
                        editor.commit();
                    }else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("aid", "n");
                        editor.commit();
                    }
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("aid", "n");
                    editor.commit();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        // Sleeping on a separate thread keeps the UI thread free, and the finally block starts
        // MainActivity even if the sleep is interrupted.
        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent loc = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(loc);

                }
            }
        };
        logoTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that once MainActivity covers the splash, Back cannot return to
        // it.
        finish();
    }
}
