/*
 * Base of the Robolectric tests: it resets DataSingleton before each test, waits out splash timers
 * after each, and offers helpers for the app's prefs, for cutting the network, for following
 * intents from screen to screen and for reading on-screen texts. Screens are chained by taking the
 * intent a screen started from its shadow and building the activity that the intent names, so
 * tests walk the app as a player would.
 */
package com.lorledor.capitalsofallcountries;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens screens the way the app hands them on, and reads what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshSingleton() {
        // DataSingleton is one instance for the whole process and outlives each test. Without this
        // reset, a level list or a did count left by one test would leak into the next.
        DataSingleton.getInstance().submodule_list = null;
        DataSingleton.getInstance().did = 0;
    }

    /** A splash screen's 5 s timer starts a screen when it ends: it must not end in another test. */
    @After
    public void letSplashTimersEnd() throws InterruptedException {
        // Only threads whose own class is nested in SplashScreen, named like SplashScreen$1, are
        // joined; join blocks until each timer has run out.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(SplashScreen.class.getName())) thread.join();
        }
    }

    static SharedPreferences prefs() {
        // "MyPref" in mode 0, which is private, is the store that the screens read and write.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ChkIn.isNetworkConnectionAvailable gets null and returns false
        // for every screen.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class is looked up from the component's name, so the intent must name an explicit
        // activity; for an implicit intent, getComponent is null.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, and the activity gets the
        // intent as its own.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen that the activity started, opened in its turn. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = nextIntent(from);
        assertNotNull("no screen started", intent);
        return open(intent);
    }

    static Intent nextIntent(Activity from) {
        // The shadow consumes the intent it returns, so a second call gives another started intent
        // or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for a screen started from another thread (a timer, a server's answer), running what it posts. */
    static Intent awaitNextIntent(Activity from) throws InterruptedException {
        Intent intent = null;
        // Polls up to 200 times at 50 ms, about 10 s, which covers the splash's 5 s timer. Idling
        // the main looper each round runs anything the background thread posted to it.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = nextIntent(from);
        }
        assertNotNull("no screen started", intent);
        return intent;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every text that the latest dialog shows, its title, message and buttons included. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        List<String> texts = new ArrayList<>();
        // Walks the dialog's whole decor view; Button extends TextView, so the buttons and the
        // title are gathered with the message.
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        return texts;
    }

    /** The texts of the visible views of the given kind under view, in layout order. */
    static void collect(View view, Class<? extends TextView> kind, List<String> texts) {
        // A hidden view's own text is skipped, but its children are still visited, because the
        // recursion below does not check visibility.
        if (kind.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, texts);
            }
        }
    }
}
