/*
 * Prints the first screen a player reaches and asserts nothing. It reuses AppTestBase's open,
 * awaitNextIntent and collect without extending that class, so DataSingleton is not reset and
 * splash timers are not joined afterwards.
 */
package com.lorledor.capitalsofallcountries;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        // Brought up first, so any screen that fetches questions can reach the server.
        QuizServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = AppTestBase.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started " + splash.getClass().getSimpleName() + ", waiting for its timer");
        // Polls for up to about 10 s for the intent that the splash timer sends.
        Activity screen = AppTestBase.open(AppTestBase.awaitNextIntent(splash));
        System.out.println("Opened " + screen.getClass().getSimpleName() + ", showing:");
        List<String> buttons = new ArrayList<>();
        // Only visible Buttons are gathered, from the whole window and in layout order.
        AppTestBase.collect(screen.getWindow().getDecorView(), Button.class, buttons);
        for (String button : buttons) {
            System.out.println("  [" + button + "]");
        }
    }
}
