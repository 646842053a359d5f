/*
 * Plays level 1 against the local quiz server, which QuizServer.start brings up before each test.
 * startLevel1 walks the main menu, the level list and the points screen, and fetch waits for the
 * server's answer before it opens QuizGame. The game reads its question from prefs: cp<n> holds
 * the country, cn<n> the capital with '_' between words, and logo_num the question index, beside
 * points and hints. Tests can therefore seed prefs and build a QuizGame directly. Answers are
 * typed by touching letter tiles, and the right or wrong screen that follows is checked for points
 * and for where it leads.
 */
package com.lorledor.capitalsofallcountries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import quizserver.QuizServer;

/** Jobs 5 to 10: a level played from Start Quiz to the end of the quiz, the quiz server stand-in serving. */
public class QuizTest extends AppTestBase {

    @Before
    public void startServer() throws Exception {
        QuizServer.start();
    }

    @Test
    public void startQuizFetchesTheLevelAndResetsProgress() throws Exception {
        QuizGame game = startLevel1();
        // Starting a quiz saves the five questions as cp0..cp4 and cn0..cn4; question 0 is France
        // and question 4's capital is MADRID.
        assertEquals("France", prefs().getString("cp0", ""));
        assertEquals("MADRID", prefs().getString("cn4", ""));
        // Progress starts over: question 0, no points, five hints.
        assertEquals(0, prefs().getInt("logo_num", -1));
        assertEquals(0, prefs().getInt("points", -1));
        assertEquals(5, prefs().getInt("hints", -1));
        assertEquals("France", text(game, R.id.logoView));
        assertEquals("0", text(game, R.id.t_points));
        assertEquals("5", text(game, R.id.hint_num));
        // Eighteen letter tiles are split over two rows, and the first answer row has one slot per
        // letter of the five-letter capital.
        assertEquals(18, line(game, R.id.letter_line_1).getChildCount() + line(game, R.id.letter_line_2).getChildCount());
        assertEquals(5, line(game, R.id.answer_line_1).getChildCount());
    }

    @Test
    public void startQuizOfflineDoesNothing() {
        PointsScreen points = Robolectric.buildActivity(PointsScreen.class).setup().get();
        // The network is cut only after the screen is set up, so only the Start Quiz click sees
        // the app offline.
        offline();
        click(points, R.id.startQuiz);
        // Idling would run anything that a request posted back, yet no screen may have started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextIntent(points));
    }

    @Test
    public void tilesFillSlotsGiveBackAndCheckTheAnswer() throws Exception {
        QuizGame game = startLevel1();
        // A tile other than P is picked, so the letter placed cannot be the capital's first.
        Button tile = tileNotIn(game, "P");
        String letter = tile.getText().toString();
        // Tiles react to a touch event, not a click. A touch moves the letter into the first empty
        // slot and hides the tile.
        touch(tile);
        Button slot = (Button) line(game, R.id.answer_line_1).getChildAt(0);
        assertEquals(letter, slot.getText().toString());
        assertEquals(View.INVISIBLE, tile.getVisibility());
        // Touching a filled slot empties it and gives the letter back to the very tile it came
        // from.
        touch(slot);
        assertEquals("", slot.getText().toString());
        assertEquals(letter, tile.getText().toString());
        assertEquals(View.VISIBLE, tile.getVisibility());

        touch(tile);
        // The wrong letter plus four more tiles fills all five slots, and a full but wrong answer
        // starts QuizW.
        for (int i = 0; i < 4; i++) touch(tileNotIn(game, ""));
        assertEquals(QuizW.class.getName(), nextIntent(game).getComponent().getClassName());

        // A new QuizGame shows the same question with empty slots, because the wrong answer left
        // logo_num at 0; the right answer then adds 20 points.
        QuizR right = answer(Robolectric.buildActivity(QuizGame.class).setup().get());
        assertEquals(20, prefs().getInt("points", 0));
        assertEquals("20", text(right, R.id.t_points));
    }

    @Test
    public void capitalOfSeveralWordsIsLaidOutWordByWordAndCheckedWhole() throws Exception {
        // Seeded prefs set up one question directly. BUENOS_AIRES gives two answer rows, one per
        // word, of 6 and 5 slots.
        prefs().edit().putString("cp0", "Argentina").putString("cn0", "BUENOS_AIRES").putInt("logo_num", 0).commit();
        QuizGame game = Robolectric.buildActivity(QuizGame.class).setup().get();
        assertEquals(6, line(game, R.id.answer_line_1).getChildCount());
        assertEquals(5, line(game, R.id.answer_line_2).getChildCount());
        // answer types BUENOSAIRES without the underscore, and the whole string is checked, so 20
        // points are earned.
        answer(game);
        assertEquals(20, prefs().getInt("points", 0));

        // PORT_CITY_EAST_BANK has four four-letter words, so a third row of 8 slots means that two
        // words share that row; points climb from 20 to 40.
        prefs().edit().putString("cn0", "PORT_CITY_EAST_BANK").commit();
        game = Robolectric.buildActivity(QuizGame.class).setup().get();
        assertEquals(8, line(game, R.id.answer_line_3).getChildCount());
        answer(game);
        assertEquals(40, prefs().getInt("points", 0));
    }

    @Test
    public void hintsPlaceRightLettersForGoodAndRunOut() throws Exception {
        QuizGame game = startLevel1();
        // A wrong letter is placed first, so the hint has to displace it.
        Button wrong = tileNotIn(game, "P");
        touch(wrong);
        // A hint puts the right letter P in slot 0, makes the wrong tile visible again and spends
        // one of the five hints, which prefs also record.
        click(game, R.id.hints);
        Button slot = (Button) line(game, R.id.answer_line_1).getChildAt(0);
        assertEquals("P", slot.getText().toString());
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals("4", text(game, R.id.hint_num));
        assertEquals(4, prefs().getInt("hints", 0));
        // A hinted letter is fixed: touching its slot does not give the letter back.
        touch(slot);
        assertEquals("P", slot.getText().toString());

        // Four more hints fill the rest of the five-letter capital, which counts as a right answer
        // and starts QuizR.
        for (int i = 0; i < 4; i++) click(game, R.id.hints);
        assertEquals(QuizR.class.getName(), nextIntent(game).getComponent().getClassName());
        // With 0 hints left, a Sorry! dialog shows instead, and a fresh game reads 0 from prefs.
        click(game, R.id.hints);
        assertTrue(dialogTexts().contains("Sorry!"));
        assertEquals("0", text(Robolectric.buildActivity(QuizGame.class).setup().get(), R.id.hint_num));
    }

    @Test
    public void rightAnswerScreenMovesOnAndEndsTheQuizAfterTheFifth() throws Exception {
        QuizR right = answer(startLevel1());
        Button next = right.findViewById(R.id.nxt);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        // Next has advanced to question 1, Italy.
        QuizGame second = next(right);
        assertEquals("Italy", text(second, R.id.logoView));

        // playToLastQuestion stops at logo_num 4, the fifth question, where the button reads End
        // Quiz; five right answers give 5 × 20 = 100 points.
        QuizR fifth = playToLastQuestion(second);
        assertEquals("End Quiz", ((Button) fifth.findViewById(R.id.nxt)).getText().toString());
        assertEquals("100", text(fifth, R.id.t_points));
        click(fifth, R.id.nxt);
        assertEquals(EndQuiz.class.getName(), nextIntent(fifth).getComponent().getClassName());
    }

    @Test
    public void wrongAnswerScreenRetriesAndSkipsForFivePoints() throws Exception {
        QuizW wrong = answerWrong(startLevel1());
        // With 0 points, a skip is refused with a dialog.
        click(wrong, R.id.skip);
        assertTrue(dialogTexts().contains("Sorry, Insufficient Points!"));
        // Retry reopens the same question, and answering it right earns 20 points.
        click(wrong, R.id.retry);
        QuizR right = answer(next(wrong));

        click(right, R.id.nxt);
        QuizW wrongAgain = answerWrong(next(right));
        click(wrongAgain, R.id.retry);
        // Retry reopens question 1, Italy. next consumes the retry intent, so the intent that skip
        // starts is the next one read.
        assertEquals("Italy", text(next(wrongAgain), R.id.logoView));
        click(wrongAgain, R.id.skip);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, prefs().getInt("points", 0));
        assertEquals("Japan", text(next(wrongAgain), R.id.logoView));
    }

    @Test
    public void passedQuizUnlocksNextLevelAndAsksForARating() throws Exception {
        // Backdates the rating library's install time by four days, so that a rating request from
        // the end screen is due.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - Duration.ofDays(4).toMillis()).commit();
        QuizR fifth = playToLastQuestion(startLevel1());
        click(fifth, R.id.nxt);
        EndQuiz end = next(fifth);
        assertTrue(Arrays.asList("Excellent", "Brilliant", "Magnificent", "Talented").contains(text(end, R.id.well)));
        // Passing level 1 with 100 points unlocks level 2 in ul_ex and makes it the current
        // groupId.
        assertEquals(2, prefs().getInt("ul_ex", 0));
        assertEquals(2, prefs().getInt("groupId", 0));
        // Moves the main looper's clock on by four seconds, so a delayed rating request can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(dialogTexts().contains(end.getString(R.string.my_own_title)));

        click(end, R.id.home);
        assertEquals(MainActivity.class.getName(), nextIntent(end).getComponent().getClassName());
        click(end, R.id.more);
        assertEquals(OtherGames.class.getName(), nextIntent(end).getComponent().getClassName());
        // After a pass, the level button reads Next Level and opens level 2's points screen, whose
        // first question is Germany.
        assertEquals("Next Level", text(end, R.id.level));
        click(end, R.id.level);
        assertEquals("Germany", text(fetch(next(end)), R.id.logoView));
    }

    @Test
    public void passingAnEarlierLevelAgainLeadsToTheLevelAfterIt() throws Exception {
        // Replays level 1 with 60 points while ul_ex is already 3: the unlock must not drop to 2,
        // and Next Level still leads to level 2. 60 passes here and 45 fails below, so the pass
        // mark lies between them.
        prefs().edit().putInt("points", 60).putInt("groupId", 1).putInt("ul_ex", 3).commit();
        EndQuiz end = Robolectric.buildActivity(EndQuiz.class).setup().get();
        assertEquals(3, prefs().getInt("ul_ex", 0));
        click(end, R.id.level);
        assertEquals("Germany", text(fetch(next(end)), R.id.logoView));
    }

    @Test
    public void failedQuizSaysWellTryAndLeadsToTheLevelList() throws Exception {
        prefs().edit().putInt("points", 45).putInt("groupId", 1).commit();
        EndQuiz end = Robolectric.buildActivity(EndQuiz.class).setup().get();
        assertEquals("Well Try", text(end, R.id.well));
        // 45 points fail. The default of 1 means ul_ex is either absent or still 1, and the level
        // button leads back to the list.
        assertEquals(1, prefs().getInt("ul_ex", 1));
        click(end, R.id.level);
        assertEquals(LevelUp.class.getName(), nextIntent(end).getComponent().getClassName());
    }

    /** From the main menu: Play Quiz, Level 1, Start Quiz. */
    static QuizGame startLevel1() throws Exception {
        // Takes the same path as a player: Play Quiz fills DataSingleton's level list, and row 0
        // opens PointsScreen with groupId 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.playQuiz);
        LevelUp levels = next(main);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) levels.findViewById(R.id.recycler_view_submodule)).getChildAt(0).performClick();
        return fetch(next(levels));
    }

    /** Start Quiz, then waits for the server's answer and opens the game it starts. */
    static QuizGame fetch(PointsScreen points) throws Exception {
        click(points, R.id.startQuiz);
        // The server answers on another thread, so awaitNextIntent is needed rather than
        // nextIntent.
        return open(awaitNextIntent(points));
    }

    static QuizR playToLastQuestion(QuizGame game) throws Exception {
        QuizR right = answer(game);
        // Answers and presses Next until logo_num reaches 4. Starting at question 0, this answers
        // five questions and returns the QuizR of the fifth.
        while (prefs().getInt("logo_num", 0) < 4) {
            click(right, R.id.nxt);
            right = answer(next(right));
        }
        return right;
    }

    /** Touches the tiles of the capital in order, and opens the screen that the game starts. */
    static QuizR answer(QuizGame game) throws Exception {
        // allBut(c) excludes every letter except c, so tileNotIn returns the first unused tile
        // showing c. Capitals with repeated letters, such as BUENOSAIRES, work because used tiles
        // read empty.
        for (char c : capital().toCharArray()) touch(tileNotIn(game, allBut(c)));
        return next(game);
    }

    static QuizW answerWrong(QuizGame game) throws Exception {
        String capital = capital();
        // The first letter placed is anything except the capital's first letter, so slot 0 is
        // wrong. Any tiles then fill the remaining slots, so the answer is checked.
        touch(tileNotIn(game, String.valueOf(capital.charAt(0))));
        for (int i = 1; i < capital.length(); i++) touch(tileNotIn(game, ""));
        return next(game);
    }

    /** The current question's capital, without the '_' between its words. */
    private static String capital() {
        // For example, logo_num 0 with cn0 BUENOS_AIRES gives BUENOSAIRES, the letters as the
        // tiles show them.
        return prefs().getString("cn" + prefs().getInt("logo_num", 0), "").replace("_", "");
    }

    private static String allBut(char c) {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".replace(String.valueOf(c), "");
    }

    /** The first letter tile still showing a letter that is not among the given ones. */
    static Button tileNotIn(QuizGame game, String excluded) {
        for (int id : new int[] {R.id.letter_line_1, R.id.letter_line_2}) {
            LinearLayout row = line(game, id);
            for (int i = 0; i < row.getChildCount(); i++) {
                Button tile = (Button) row.getChildAt(i);
                String letter = tile.getText().toString();
                // Empty text marks a tile that is already used. With "" passed, nothing is
                // excluded, so any letter qualifies.
                if (!letter.isEmpty() && !excluded.contains(letter)) return tile;
            }
        }
        throw new AssertionError("no such tile");
    }

    static void touch(View view) {
        // A bare ACTION_DOWN at (0,0) is enough, because the game reacts on touch down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static LinearLayout line(QuizGame game, int id) {
        return game.findViewById(id);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
