// Stand-in for the RateThisApp library, which is not served here: written from the app's calls.
// It keeps the install time and the launch count in its own prefs, and asks for a rating once
// both configured criteria hold, until the player rates or declines.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config;

    public static class Config {
        private final int installDays;
        private final int launchTimes;
        private String url;
        private int titleId;
        private int messageId;
        private int noButtonTextId;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(int titleId) {
            this.titleId = titleId;
        }

        public void setMessage(int messageId) {
            this.messageId = messageId;
        }

        public void setNoButtonText(int noButtonTextId) {
            this.noButtonTextId = noButtonTextId;
        }
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();
    }

    /**
     * Returns nothing here, whereas the library's version returns whether it showed the dialog.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        boolean due = System.currentTimeMillis() - installDate >= config.installDays * DAY_MILLIS
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes;
        if (!due || prefs.getBoolean(KEY_OPT_OUT, false)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(config.titleId);
        builder.setMessage(config.messageId);
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
            }
        });
        builder.setNegativeButton(config.noButtonTextId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
            }
        });
        builder.setNeutralButton("Later", null);
        builder.show();
    }
}
