/*
 * Static helpers shared by the screens. They look up lesson arrays by composed resource names,
 * make test titles and timestamps, pick the shuffled question ids of a test, and mark right and
 * wrong options on answer images or radio buttons. soundEnabled and historyList are process-wide
 * state. HistoryManager assigns a new list to historyList when it loads, so callers should read
 * the field again rather than keep an old reference.
 */
package app.quiz.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.quiz.core.models.TestResult;

import com.garvibex.englishtensesultimate.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Lessons, question ids and answer marks shared by the screens. Options are numbered 1 to 4 for
 * A to D; every caller passes null for D.
 */
public class QuizUtils {

    public static boolean soundEnabled = true;
    /**
     * HistoryManager.load replaces this list rather than clearing it. MainActivity reads it by
     * position, so its order is the order of the saved file.
     */
    public static ArrayList<TestResult> historyList = new ArrayList<TestResult>();

    private static final int CORRECT_COLOR = 0xFF2E7D32;
    private static final int WRONG_COLOR = 0xFFC62828;

    public static String[] getTenseTitles(Context context, int group) {
        return getGroupArray(context, "tense_titles_", group);
    }

    public static String[] getTenseUrls(Context context, int group) {
        return getGroupArray(context, "tense_urls_", group);
    }

    public static String[] getGrammarTitles(Context context, int group) {
        return getGroupArray(context, "grammar_titles_", group);
    }

    public static String[] getGrammarUrls(Context context, int group) {
        return getGroupArray(context, "grammar_urls_", group);
    }

    // Each group of lessons is a pair of string arrays, such as tense_titles_0 and tense_urls_0.
    private static String[] getGroupArray(Context context, String prefix, int group) {
        Resources res = context.getResources();
        // For example, prefix tense_titles_ and group 1 look up the array tense_titles_1. An
        // unknown name gives identifier 0, and getStringArray then throws
        // Resources.NotFoundException.
        return res.getStringArray(res.getIdentifier(prefix + group, "array", context.getPackageName()));
    }

    public static String getCurrentTitle() {
        return getTestTitle(QuizConfig.groupId);
    }

    public static String getTestTitle(int test) {
        // Turns a zero-based test index into a one-based title: test 0 gives "Test 1".
        return "Test " + (test + 1);
    }

    public static String getCurrentDateTime() {
        // Locale.US keeps the digits and pattern independent of the device language; the result is
        // precise to the minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * Test g holds the ids g * questionCount + 1 to (g + 1) * questionCount of questions.tsv.
     * count of them are picked in random order.
     */
    public static ArrayList<Integer> generateQuestionIds(int groupId, int count) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // With questionCount 20, test 1 yields ids 21 to 40.
        for (int i = 1; i <= QuizConfig.questionCount; i++)
            ids.add(groupId * QuizConfig.questionCount + i);
        Collections.shuffle(ids);
        // A count above questionCount makes subList throw IndexOutOfBoundsException. Copying the
        // sublist detaches the result from the shuffled list.
        return new ArrayList<Integer>(ids.subList(0, count));
    }

    public static boolean isCorrect(String answer, String selected) {
        return answer.equals(selected);
    }

    public static int getCorrectIndex(String answer) {
        // Answers are option numbers as text, so "2" gives 2; any other text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(answer);
    }

    public static void showCorrectAnswer(String answer, ImageView imgA, ImageView imgB, ImageView imgC,
                                         ImageView imgD) {
        showMark(getCorrectIndex(answer), R.drawable.ic_correct, imgA, imgB, imgC, imgD);
    }

    public static void showWrongAnswer(String answer, String selected, ImageView imgA, ImageView imgB,
                                       ImageView imgC, ImageView imgD) {
        // The correct mark is set first, so when selected equals the answer the wrong mark
        // overwrites it. For answer "2" and selected "3", imgB shows ic_correct and imgC shows
        // ic_wrong.
        showCorrectAnswer(answer, imgA, imgB, imgC, imgD);
        showMark(Integer.parseInt(selected), R.drawable.ic_wrong, imgA, imgB, imgC, imgD);
    }

    private static void showMark(int option, int drawable, ImageView... images) {
        // Option 1 maps to index 0 (imgA), and so on up to option 4 at index 3 (imgD).
        images[option - 1].setImageResource(drawable);
        images[option - 1].setVisibility(View.VISIBLE);
    }

    public static void setOptionsEnabled(boolean enabled, View a, View b, View c, View d) {
        for (View option : new View[]{a, b, c, d}) {
            // Null views are skipped, which lets callers pass null for a missing option D.
            if (option != null)
                option.setEnabled(enabled);
        }
    }

    public static void setupSoundMenu(Menu menu) {
        menu.findItem(R.id.btSound).setIcon(soundEnabled ? R.drawable.ic_sound_enabled : R.drawable.ic_sound_disabled);
    }

    public static void showCorrectOption(int correctIndex, RadioButton rA, RadioButton rB, RadioButton rC,
                                         RadioButton rD) {
        // Colors the text of the correct option; correctIndex 3 picks rC.
        new RadioButton[]{rA, rB, rC, rD}[correctIndex - 1].setTextColor(CORRECT_COLOR);
    }

    /**
     * The chosen option is checked, and red when it is wrong. 5 marks an unanswered question.
     */
    public static void showSelectedOption(int selected, int correctIndex, RadioButton rA, RadioButton rB,
                                          RadioButton rC, RadioButton rD) {
        // The unanswered marker 5 would index past the four buttons, so the method returns before
        // indexing.
        if (selected == 5)
            return;
        RadioButton chosen = new RadioButton[]{rA, rB, rC, rD}[selected - 1];
        chosen.setChecked(true);
        if (selected != correctIndex)
            chosen.setTextColor(WRONG_COLOR);
    }
}
