package com.lorledor.capitalsofallcountries;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quizserver.QuizServer;

/**
 * Starts the app as Android does, under Robolectric: the manifest's launcher activity, its 5 s
 * timer, then the screen it opens, whose buttons are printed. The quiz server stand-in is brought
 * up too. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        QuizServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = AppTestBase.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started " + splash.getClass().getSimpleName() + ", waiting for its timer");
        Activity screen = AppTestBase.open(AppTestBase.awaitNextIntent(splash));
        System.out.println("Opened " + screen.getClass().getSimpleName() + ", showing:");
        printButtons(screen.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
