package com.lorledor.capitalsofallcountries;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorledor.capitalsofallcountries.datasource.DataSingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class QuizGame extends ChkIn {
    Toast toast;
    Toast backupToast;
    LinearLayout mainLayout;
    LinearLayout[] answerLines;  // Create an array of rows for the answer
    LinearLayout[] letterLines;  // Create an array of rows for the letters
    String logoText;
    String capitalName;
    TextView logoView;
    String answer = "";    // answer (all spaces removed).
    int filledCount = 0;    // the number of answer buttons currently occupied
    ArrayList<Point> tilePositions;  // For each answer slot, we maintain the (row, col) of the corresponding tile.
    ArrayList<Boolean> hintFilled;    // For each tile, we store true if it was forced by hint and false otherwise.
    int maxSegmentLength;
    int segmentCount;
    int hintsLeft = 0;
    TextView hintCountView;

    final Context context = this;


    SharedPreferences prefs;

    int logoNum = 0;
    int points = 0;
    TextView pointsView;

    public String aid = "y";

    private InterstitialAd interstitialAd;
    private AdView adView;

    private ProgressBar spinner;

    /**
     * Loads the bottom banner. Each time a tap on it takes the user out of the app, the shared
     * counter goes up, and onPause persists it under "d_flag".
     */
    private void display_banner() {

        AdRequest request = new AdRequest.Builder()
                .build();

        adView.loadAd(request);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {
                DataSingleton.getInstance().did += 1;
            }
        });
    }

    /**
     * Width of the default display in pixels. All tile sizes below are derived from it.
     */
    public static int getScreenWidthInPxs(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;

    }


    /**
     * Called from onAdLoaded, so the interstitial appears as soon as it has loaded, without
     * waiting for any user action.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    int slotIndex(int answerLine, int box) {
        int index = 1;
        for(int i = 0; i <= answerLine; i++) {
            if(i < answerLine)
                index += answerLines[i].getChildCount();
            else
                index += box;
        }
        return index;
    }

    /** Given an array of segment lengths, packs consecutive segments into lines of at most 7 letters
     * (a segment longer than 7 gets a line of its own) and returns the length of the longest line.
     * Example: if input is: 2 3 3 4 6, the lines are 5 (2 + 3), 7 (3 + 4) and 6, so the result is 7.
     * maxPackedLength: I/p: array of segment lengths,  O/p: maximum packed length */
    int maxPackedLength(ArrayList<Integer> segmentLengths) {
        ArrayList<Integer> combinedSegmentsLength;

        combinedSegmentsLength = new ArrayList<Integer>();
        for(int i = 0; i < segmentLengths.size(); i++) combinedSegmentsLength.add(i, 0);

        int index = 0;
        // The list must not be empty. The last open line is never stored; it stays in currentSum
        // and takes part in the final comparison.
        int currentSum = segmentLengths.get(0);
        for(int i = 1; i < segmentLengths.size(); i++) {
            if(currentSum + segmentLengths.get(i) <= 7)
                currentSum += segmentLengths.get(i);
            else {
                // add inserts at index rather than replacing, so the zeros added above shift
                // right. They never exceed a real length, so the maximum is unaffected.
                combinedSegmentsLength.add(index, currentSum);
                currentSum = segmentLengths.get(i);
                index++;
            }
        }

        for(int i = 0; i < combinedSegmentsLength.size(); i++) {
            if(combinedSegmentsLength.get(i) > currentSum) currentSum = combinedSegmentsLength.get(i);
        }
        return currentSum;
    }

    /**
     * Takes a 1-based index across the rows, the inverse of slotIndex. Anything beyond the tiles
     * of rows 0 and 1 is looked up in row 2.
     */
    Button getButtonAt(LinearLayout[] linearLayoutArray, int index) {
        Button b;

        if(index <= linearLayoutArray[0].getChildCount())
            b = (Button)linearLayoutArray[0].getChildAt(index-1);
        else if(index <= linearLayoutArray[0].getChildCount()+linearLayoutArray[1].getChildCount())
            b = (Button)linearLayoutArray[1].getChildAt(index - linearLayoutArray[0].getChildCount()-1);
        else
            b = (Button)linearLayoutArray[2].getChildAt(index - linearLayoutArray[0].getChildCount() - linearLayoutArray[1].getChildCount()-1);

        return b;
    }

    /**
     * Empty text marks a used tile: the touch listeners and findAndHideLetter skip tiles with no
     * text. INVISIBLE, unlike GONE, keeps the tile's space so the other tiles do not shift.
     */
    void hideButton(Button b) {
        b.setText("");
        b.setVisibility(View.INVISIBLE);
    }

    void showLetter(Button b, String letter) {
        b.setVisibility(View.VISIBLE);
        b.setText(letter);
    }

    // addAnswerButton: To a linear layout 'ln' - add new empty button with background resource ans_bg
    void addAnswerButton(LinearLayout ln, int count, boolean sameRow) {
        Button btn = new Button(this);
        btn.setText("");
        int width = (getScreenWidthInPxs(context)-segmentCount*10)/(maxSegmentLength < 9 ? 9 : maxSegmentLength);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( width-10, width, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        btn.setTextColor(Color.parseColor("#FFFFFF"));
        btn.setLayoutParams(params);
        btn.setPadding(1, 1, 1, 1);
        params.setMargins(5, 5, 5, 5);
        btn.setBackgroundResource(R.drawable.ans_bg);
        btn.setTextSize(20);
        ln.addView(btn);
    }

    // buildAnswerLayout: I/P string 's', code will find number of words in 's' and compute segmentLengths: an array containing length of each word.
    // It then will add the needed number of tiles in the answer layout
    // Please don't call this function more than once. It is not very robust to handle multiple calls.
    void buildAnswerLayout(String s) {
        // remove widgets
        for(int i=0; i < answerLines.length; i++) answerLines[i].removeAllViews();
        // '_' separates words. Example: "NEW_DELHI" gives segmentEnds [3, 9] and segmentLengths
        // [3, 5]. After the loop, index equals the number of words. Two adjacent '_' produce a
        // word of length 0.
        ArrayList<Integer> segmentEnds = new ArrayList<Integer>();
        ArrayList<Integer> segmentLengths = new ArrayList<Integer>();
        int index = 1;
        for(int i = 0; i < s.length(); i++) if(s.charAt(i) == '_') {
            segmentEnds.add(i);
            if(index == 1) segmentLengths.add(i);
            else segmentLengths.add(segmentEnds.get(index-1) - segmentEnds.get(index-2) - 1);
            index++;
        }
        segmentEnds.add(s.length());
        // add length of last word if needed
        if(index > 1) segmentLengths.add(s.length() - segmentEnds.get(index-2) - 1);
        else segmentLengths.add(s.length());

        maxSegmentLength = maxPackedLength(segmentLengths);  // Note: maxPackedLength will return length of the longest packed line
        segmentCount = segmentLengths.size();
        int currentLayoutIndex = 0;
        int currentSegIndex = 1;
        while(currentSegIndex <= index) {
            if(currentSegIndex == 1) {// we have the first word: place it in the first answerLine
                for (int i = 0; i < segmentLengths.get(0); i++) addAnswerButton(answerLines[currentLayoutIndex], i, false);
            } else {
                int number =  answerLines[currentLayoutIndex].getChildCount(); //number of tiles on current line
                if(number + segmentLengths.get(currentSegIndex - 1) <= 7) {// tiles from same segment fit in current answerLine
                    for (int i = 0; i < segmentLengths.get(currentSegIndex - 1); i++)
                        addAnswerButton(answerLines[currentLayoutIndex], i, true);
                } else {// no fit, so put it in next answerLine; the last answerLine takes all that is left
                    if(currentLayoutIndex < answerLines.length - 1) currentLayoutIndex++;
                    for (int i = 0; i < segmentLengths.get(currentSegIndex - 1); i++)
                        addAnswerButton(answerLines[currentLayoutIndex], i, false);
                }
            }
            currentSegIndex++;
        }
        // Listeners bind to the slots that exist now, so this must run after all slots are added.
        setAnswerTouchListeners();
    }

    // buildLetterTiles: I/P string 's', builds out the letter tiles.
    // The strategy is to shuffle the series ABCDEFGHIJKLMNOPQRSTUVWXYZ, take its first 18 - s.length() letters and concat them with 's'.
    // Then shuffle them around. Display the 18 letters.
    // Please don't call this function more than once. It is not very robust to handle multiple calls.
    // This step is relatively straightforward - I'm just displaying 18 buttons in two rows of 9.
    void buildLetterTiles(String s) {
        // remove old widgets if needed
        for(int i=0; i < letterLines.length; i++) letterLines[i].removeAllViews();

        // Requires s.length() <= 18, or substring throws. Example: "PARIS" gets 13 distinct random
        // letters, which may repeat letters of the answer, and all 18 are then shuffled together.
        String tileLetters = shuffleString(s + shuffleString("ABCDEFGHIJKLMNOPQRSTUVWXYZ").substring(0, 18 - s.length()));

        for(int i = 0; i < 18; i++) {
            Button btn = new Button(this);
            btn.setText("" + tileLetters.charAt(i));
            // Each tile is width/9 - 14 px wide plus 8 px of margins, so nine fit in a row.
            // Example: at 1080 px, tiles are 106 x 120 px with 77 px text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( QuizGame.getScreenWidthInPxs(context)/9-14, QuizGame.getScreenWidthInPxs(context)/9, 0);

            btn.setLayoutParams(params);
            btn.setPadding(1, 1, 1, 1);
            params.setMargins(4, 4, 4, 4);
            btn.setTextColor(Color.parseColor("#FFFFFF"));
            btn.setBackgroundResource(R.drawable.lt_bg);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, QuizGame.getScreenWidthInPxs(context)/14);
            // Tiles 0-8 go to row 0 and 9-17 to row 1. This flat order is the one
            // findAndHideLetter counts and getButtonAt resolves.
            if(i < 9) letterLines[0].addView(btn);
            else if(9 <= i && i < 18) letterLines[1].addView(btn);
            else if (18 <= i && i < 18) letterLines[2].addView(btn);
        }
        setLetterTouchListeners();
    }

    // shuffleString: I/P string 's' returns shuffled 's'
    String shuffleString(String s) {
        ArrayList<Character> ch = new ArrayList<Character>();
        for (int i = 0; i < s.length(); i++) {
            ch.add(s.charAt(i));
        }
        Collections.shuffle(ch);
        return TextUtils.join("", ch);
    }

    // call initTileState() to set up arrays tilePositions and hintFilled after we have defined answerLines and letterLines.
    void initTileState() {
        // Both lists are indexed by the 1-based slot number from slotIndex. They are sized once
        // here, and later changes use set only.
        tilePositions = new ArrayList<Point>();
        hintFilled = new ArrayList<Boolean>();
        for(int i = 0; i < 54; i++) {
            tilePositions.add(i, new Point(0, 0));
            hintFilled.add(i, false);
        }
    }

    // findAndHideLetter: I/P string - a single character.
    // Return: index of that letter position and hide it
    int findAndHideLetter(String currentLetter) {
        // Returns the 0-based flat index of the first tile, in row order, whose text equals the
        // letter, and hides that tile; returns -1 if there is none. Hidden tiles have empty text,
        // so a tile is never matched twice. Callers add 1 before passing the result to
        // getButtonAt.
        boolean letterFound = false;
        int result = 0;
        for (int i= 0; i < letterLines.length;  i++) {
            for (int j = 0; j < letterLines[i].getChildCount();  j++) {
                Button b = (Button) letterLines[i].getChildAt(j);
                if(b.getText().toString().equals(currentLetter) && !letterFound) {
                    hideButton(b);
                    letterFound = true;
                    break;
                }
                result++;
            }
            if(letterFound) break;
        }
        if(letterFound)
            return result;
        else
            return -1;
    }

    void bindViews() {
        toast = new Toast(this);
        backupToast = new Toast(this);
        mainLayout = findViewById(R.id.main_layout);
        answerLines = new LinearLayout[3];
        answerLines[0] = findViewById(R.id.answer_line_1);
        answerLines[1] = findViewById(R.id.answer_line_2);
        answerLines[2] = findViewById(R.id.answer_line_3);

        letterLines = new LinearLayout[3];
        letterLines[0] = findViewById(R.id.letter_line_1);
        letterLines[1] = findViewById(R.id.letter_line_2);
        letterLines[2] = findViewById(R.id.letter_line_3);
        // Must run before the tiles are built, since their touch listeners read and write
        // tilePositions and hintFilled.
        initTileState(); // initialize the state of the tiles
    }

    void setLetterTouchListeners() {
        for(int i= 0; i < letterLines.length;  i++) {
            for (int j = 0; j < letterLines[i].getChildCount(); j++) {
                final Button b = (Button) letterLines[i].getChildAt(j);
                final Point position = new Point(i,j); // (i, j) is the position of this point
                b.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // MOVE is handled as well as DOWN, so sliding a finger across tiles picks
                        // up each tile it passes. Returning false leaves the event to the button's
                        // own handling.
                        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Empty text means the tile is already used. The filledCount check
                            // stops adding letters once every slot holds one.
                            if (!b.getText().toString().equals("") && filledCount < answer.length()) {
                                filledCount += 1;
                                // first empty answer place
                                int firstEmpty = findFirstEmptySlot();
                                getButtonAt(answerLines, firstEmpty).setText(b.getText());
                                hideButton(b);
                                // Records which tile filled this slot, so tapping the slot can
                                // restore it.
                                tilePositions.set(firstEmpty, position);

                                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.70f);
                                // Runs after every placement but only acts once all slots are
                                // filled.
                                checkAnswer();
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Empties the first slot that holds this letter but expects a different one. Slots already
     * showing their correct letter keep it. The comparison is case-sensitive.
     */
    void clearLetterFromAnswer(String currentLetter) {
        boolean letterCleared = false;
        int index = 0;
        for(int i= 0; i < answerLines.length;  i++) {
            for (int j = 0; j < answerLines[i].getChildCount(); j++) {
                Button b = (Button) answerLines[i].getChildAt(j);
                if(!b.getText().toString().equals(Character.toString(answer.charAt(index))) && b.getText().toString().equals(currentLetter)) {
                    b.setText("");
                    letterCleared = true;
                    break;
                }
                index++;
            }
            if(letterCleared) break;
        }
    }

    /**
     * Empty slots add nothing, so the lengths match only when every slot holds a letter.
     */
    void checkAnswer() {
        String currentAnswer = "";
        for(int i= 0; i < answerLines.length; i++)
            for (int j = 0; j < answerLines[i].getChildCount(); j++)
                currentAnswer += ((Button)answerLines[i].getChildAt(j)).getText().toString();

        // user has completed the answer
        if(currentAnswer.length() == answer.length()) {
            Log.i("press_","clash");
            // A correct answer adds 20 to the stored points and opens QuizR. A complete but wrong
            // answer opens QuizW.
            if(currentAnswer.equalsIgnoreCase(answer)) {
                prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                int score = prefs.getInt("points", 0);

                SharedPreferences.Editor editor = prefs.edit();
                score += 20;
                editor.putInt("points", score);
                editor.commit();

                Intent intent = new Intent(QuizGame.this, QuizR.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(QuizGame.this, QuizW.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns the 1-based slot number of the first empty slot, or 0 when every slot is filled.
     */
    int findFirstEmptySlot() {
        int firstEmptySlot = 0;
        boolean emptySlotFound = false;
        for (int i = 0; i < answerLines.length; i++)
            for (int j = 0; j < answerLines[i].getChildCount(); j++)
                if(((Button)answerLines[i].getChildAt(j)).getText().toString().equals("") && !emptySlotFound) {
                    emptySlotFound = true;
                    firstEmptySlot = slotIndex(i, j);
                }
        return firstEmptySlot;
    }

    void setAnswerTouchListeners() {
        for(int i = 0; i < answerLines.length; i++)
            for(int j = 0; j < answerLines[i].getChildCount(); j++) {
                final Button b = (Button)answerLines[i].getChildAt(j);
                // Captured once, so it matches the slot only while the answer layout stays as
                // built.
                final int index = slotIndex(i, j);
                b.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Letters placed by a hint cannot be taken back. Any other letter
                            // returns to the tile recorded in tilePositions.
                            if(!b.getText().toString().equals("") && hintFilled.get(index).equals(false))
                            { // not placed by a hint
                                Button fromButton = (Button) letterLines[tilePositions.get(index).x].getChildAt(tilePositions.get(index).y);
                                showLetter(fromButton, b.getText().toString());
                                b.setText("");
                                filledCount -= 1;
                            }
                        }
                        return false;
                    }
                });
            }
    }

    void useHint() {
        // The mismatch index is 0-based while slots are 1-based, hence the + 1 below. A hint is
        // used up even when nothing mismatches.
        int foundIndex = findFirstMismatch();
        if(foundIndex >= 0) { // if foundIndex < 0 // there is no need to do anything.
            Button b = getButtonAt(answerLines, foundIndex + 1);
            hintFilled.set(foundIndex + 1, true);
            // An empty slot becomes filled, so the count rises. A wrong letter goes back to its
            // tile, and the count stays the same.
            if (b.getText().toString().equals(""))
                filledCount += 1;
            else {
                // give the wrong letter back to its tile
                Button fromButton = (Button) letterLines[tilePositions.get(foundIndex + 1).x].getChildAt(tilePositions.get(foundIndex + 1).y);
                fromButton.setText(b.getText());
                showLetter(fromButton, b.getText().toString());
            }

            // The correct letter is taken from a visible tile if there is one. Otherwise it must
            // sit in a wrong slot, which is emptied, and the count drops to match.
            int foundLetterIndex = findAndHideLetter(Character.toString(answer.charAt(foundIndex)));
            if (foundLetterIndex >= 0)
                getButtonAt(letterLines, foundLetterIndex + 1).setText("");
            else {
                // the letter is not among the tiles: take it back from a wrong answer slot
                filledCount -= 1;
                clearLetterFromAnswer(Character.toString(answer.charAt(foundIndex)));
            }
            b.setText(Character.toString(answer.charAt(foundIndex)));
            b.setTextColor(Color.parseColor("#FFFFFF"));
            checkAnswer();
        }
        // Persisted so the remaining hints carry over to the next question.
        hintsLeft -= 1;
        hintCountView.setText(String.valueOf(hintsLeft));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hints", hintsLeft);
        editor.commit();
    }

    // findFirstMismatch: scans the answer and find the first place where answerLines are different.
    // The answer index starts with 0
    // Return: index of the mismatch, and -2 if it cannot find a mismatch.
    int findFirstMismatch() {
        // Comparison ignores case, and an empty slot counts as a mismatch.
        int index = 0;
        boolean foundMismatch = false;

        for(int i= 0; i < answerLines.length;  i++) {
            for (int j = 0; j < answerLines[i].getChildCount(); j++) {
                Button b=(Button) answerLines[i].getChildAt(j);
                if(!b.getText().toString().equalsIgnoreCase(Character.toString(answer.charAt(index)))) {
                    if(!foundMismatch) foundMismatch = true;
                    break;
                }
                index++;
            }
            if(foundMismatch) break;
        }
        return foundMismatch ? index : -2;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        getWindow().setBackgroundDrawableResource(R.drawable.background_ingame);
        spinner = findViewById(R.id.progressBar_sub);
        spinner.setVisibility(View.GONE);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        aid = prefs.getString("aid", "y");
        DataSingleton.getInstance().did = prefs.getInt("d_flag", 0);
        logoNum = prefs.getInt("logo_num", 0);

        // The interstitial is set up only for question 2, and only while "aid" is "y".
        if (aid.equals("y") && (logoNum == 2)) {

            // Create an ad.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full_layout));


            // Create ad request.
            AdRequest request = new AdRequest.Builder()

                    .build();

            // Begin loading your interstitial.
            interstitialAd.loadAd(request);

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLeftApplication() {
                    DataSingleton.getInstance().did += 1;

                }

                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }

        adView = findViewById(R.id.fView3);
        if (aid.equals("y")) {
            if ((logoNum == 2) || (logoNum == 5) || (logoNum == 8))
                display_banner();
            else {

                AdRequest request = new AdRequest.Builder()
                        .build();

                adView.loadAd(request);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLeftApplication() {
                        DataSingleton.getInstance().did += 1;
                    }
                });
            }
        }
        bindViews();
        // Defaults to 3 hints when none are stored yet.
        hintsLeft = prefs.getInt("hints",3);
        hintCountView = findViewById(R.id.hint_num);
        hintCountView.setText(String.valueOf(hintsLeft));

        pointsView = findViewById(R.id.t_points);
        points = prefs.getInt("points",0);
        pointsView.setText(String.valueOf(points));

        // Each question's text and answer are stored under keys suffixed with its number, e.g.
        // "cp3" and "cn3" for question 3.
        logoText= prefs.getString("cp"+logoNum,"");
        Log.i("logo_cp",logoText);
        capitalName= prefs.getString("cn"+logoNum,"");
        Log.i("logo_cn",capitalName);
        logoView = findViewById(R.id.logoView);
        logoView.setText(logoText);
        // answer drops the '_' separators, while capitalName keeps them to mark word breaks for
        // buildAnswerLayout.
        answer = capitalName.replace("_","").toUpperCase();

        final ImageButton hints_btn = findViewById(R.id.hints);
        hints_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hintsLeft > 0) {

                    useHint();

                 }
                else {

                    AlertDialog alertDialog = new AlertDialog.Builder(QuizGame.this).create();

                    alertDialog.setTitle("Sorry!");
                    alertDialog.setMessage("You've no more hints.");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Yeah! Got it!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();

                }
            }
        });

        final ImageButton home_btn = findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(QuizGame.this,MainActivity.class);
                startActivity(intent);

            }
        });

        // bindViews must have run first. The letter tiles use the separator-free answer; the
        // answer layout uses capitalName.
        buildLetterTiles(answer);
        buildAnswerLayout(capitalName);

    }

    @Override
    public void onBackPressed() {

        // Back leads to LevelUp and closes this screen, rather than returning to the previous one.
        Intent intent = new Intent(QuizGame.this, LevelUp.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saved on every pause, so other screens can read the counter back from "d_flag".
        editor.putInt("d_flag", DataSingleton.getInstance().did);
        // After more than 3 ad exits, the date is saved as dd-MM-yyyy and "aid" becomes "n". Both
        // this screen and QuizR load ads only while "aid" is "y".
        if (DataSingleton.getInstance().did > 3) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());


            editor.putString("d_set", formattedDate);
            editor.putString("aid", "n");
            DataSingleton.getInstance().aid = "n";
            editor.commit();
            finish();
        }
        editor.commit();

    }

    @Override
    public void onResume() {
        super.onResume();


    }


}
