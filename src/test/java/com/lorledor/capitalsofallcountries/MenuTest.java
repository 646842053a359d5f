/*
 * Drives the first screens: launch through the package's launcher intent, the main menu's three
 * buttons and the level list. Each test opens a screen directly or follows the intent that the
 * previous screen started, then checks where the app goes, what DataSingleton holds and what the
 * prefs record.
 */
package com.lorledor.capitalsofallcountries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 4: start, main menu, other apps, level picker. */
public class MenuTest extends AppTestBase {

    @Test
    public void splashSettlesAdsAndOpensMainMenuAfterFiveSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the manifest's launcher activity, and open
        // builds that activity as a SplashScreen.
        SplashScreen splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals("y", prefs().getString("aid", ""));
        // awaitNextIntent waits on the splash timer's thread, so this test takes about five
        // seconds.
        assertEquals(MainActivity.class.getName(), awaitNextIntent(splash).getComponent().getClassName());
    }

    @Test
    public void mainMenuPlayShareAndMoreApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.playQuiz);
        assertEquals(LevelUp.class.getName(), nextIntent(main).getComponent().getClassName());
        // Play Quiz fills submodule_list with nine levels before it leaves; index 8 is "Level 9".
        assertEquals(9, DataSingleton.getInstance().submodule_list.size());
        assertEquals("Level 9", DataSingleton.getInstance().submodule_list.get(8).l_name);

        click(main, R.id.shareApp);
        // Share wraps an ACTION_SEND intent in a chooser and carries it under EXTRA_INTENT.
        Intent chooser = nextIntent(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.lorledor.capitalsofallcountries"));

        // More Apps has started OtherGames, and next builds that screen from the started intent.
        OtherGames other = next(clickAndReturn(main, R.id.moreApps));
        WebView web = other.findViewById(R.id.moreView);
        assertEquals("https://quizserver.example/other_apps/cap", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void offlinePlayQuizAndMoreAppsDoNothing() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.playQuiz);
        click(main, R.id.moreApps);
        // Both buttons check the network first, so neither one starts a screen.
        assertNull(nextIntent(main));
    }

    @Test
    public void levelPickerOpensUnlockedLevelAndTipsOnLockedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LevelUp levels = next(clickAndReturn(main, R.id.playQuiz));
        // Runs the tasks that the level list posted to the main looper before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = levels.findViewById(R.id.recycler_view_submodule);
        // The second row is locked: clicking it shows a Tip! dialog and starts nothing.
        list.getChildAt(1).performClick();
        assertTrue(dialogTexts().contains("Tip!"));
        assertNull(nextIntent(levels));

        list.getChildAt(0).performClick();
        // The first level stores its id 1 under groupId before PointsScreen starts.
        assertEquals(1, prefs().getInt("groupId", 0));
        assertEquals(PointsScreen.class.getName(), nextIntent(levels).getComponent().getClassName());
    }

    @Test
    public void levelPickerWithoutListGoesBackToMainMenu() {
        LevelUp levels = Robolectric.buildActivity(LevelUp.class).setup().get();
        // LevelUp, opened while submodule_list is null as the @Before reset leaves it, returns to
        // MainActivity at once.
        assertEquals(MainActivity.class.getName(), nextIntent(levels).getComponent().getClassName());
    }

    /**
     * Clicks and hands back the same activity, so next can read the intent the click started.
     */
    private static MainActivity clickAndReturn(MainActivity main, int id) {
        click(main, id);
        return main;
    }
}
