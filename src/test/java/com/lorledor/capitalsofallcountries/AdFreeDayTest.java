/*
 * Drives the ad-free day through the "MyPref" prefs and DataSingleton's did. Clicking the points
 * screen's banner four times must switch "aid" to "n", stamp today in "d_set" and count 4 in
 * "d_flag". After that, a banner click on any screen must leave did unchanged. A later splash
 * launch that finds an older stamp turns ads back on and clears the stamp.
 */
package com.lorledor.capitalsofallcountries;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 11: ads that take the player out of the app, and the ad-free day that follows. */
public class AdFreeDayTest extends AppTestBase {

    @Test
    public void fourAdExitsTurnAdsOffOnEveryScreenForTheDay() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        ActivityController<PointsScreen> points = Robolectric.buildActivity(PointsScreen.class).setup();
        // Each click makes the AdView call onAdLeftApplication on whatever listener the screen
        // set, so four clicks stand for four exits from the app.
        for (int i = 0; i < 4; i++) points.get().findViewById(R.id.fView1).performClick();
        points.pause().stop();
        assertEquals("n", prefs().getString("aid", ""));
        assertEquals(day(0), prefs().getString("d_set", ""));
        assertEquals(4, prefs().getInt("d_flag", 0));

        // Every screen's banner is clicked once, including OtherGames' mBanr8, and did must not
        // move on any of them.
        tapBanner(MainActivity.class, R.id.fView);
        tapBanner(PointsScreen.class, R.id.fView1);
        tapBanner(QuizGame.class, R.id.fView3);
        tapBanner(QuizR.class, R.id.fView4);
        tapBanner(QuizW.class, R.id.fView5);
        tapBanner(EndQuiz.class, R.id.fView6);
        tapBanner(OtherGames.class, R.id.mBanr8);
    }

    @Test
    public void adsComeBackOnlyOnceTheAdFreeDayIsOver() {
        // Seeds the state that the first test ends in, stamped today, so a splash launch on the
        // same day must keep ads off.
        prefs().edit().putString("aid", "n").putString("d_set", day(0)).putInt("d_flag", 4).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("n", prefs().getString("aid", ""));

        // A stamp two days old must count as an ad-free day that is over.
        prefs().edit().putString("d_set", day(-2)).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("y", prefs().getString("aid", ""));
        // The "x" default tells a stored empty string from an absent key, so d_set must be kept as
        // "" rather than removed.
        assertEquals("", prefs().getString("d_set", "x"));
        assertEquals(0, prefs().getInt("d_flag", -1));

        // A third launch with d_set already empty must leave ads on and must not stamp the day
        // again.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("y", prefs().getString("aid", ""));
        assertEquals("", prefs().getString("d_set", "x"));
    }

    private static void tapBanner(Class<? extends Activity> screen, int banner) {
        // did is read before and after a single click; the screen's simple name heads the failure
        // message, so a failing screen is named.
        int before = DataSingleton.getInstance().did;
        Robolectric.buildActivity(screen).setup().get().findViewById(banner).performClick();
        assertEquals(screen.getSimpleName(), before, DataSingleton.getInstance().did);
    }

    /**
     * Formats today plus offset days as dd-MM-yyyy, the form that d_set is compared with; for
     * example, day(-2) is the date two days back.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
    }
}
