/*
 * Plays GrammarQuiz under Robolectric on the main looper's virtual clock. Setup fills the question
 * table and maps each question text of test 0 to its Question, so a test can find the right option
 * of whichever question the shuffled quiz shows. The tests cover scoring, sound, timeouts, the
 * score dialog, saving and reloading the history, the review screen, and leaving after a
 * confirmation.
 */
package com.garvibex.englishtensesultimate.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.quiz.core.data.HistoryManager;
import app.quiz.core.data.QuestionDatabase;
import app.quiz.core.models.Question;
import app.quiz.core.models.TestResult;
import app.quiz.core.utils.QuizConfig;
import app.quiz.core.utils.QuizUtils;

import com.garvibex.englishtensesultimate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GrammarQuizTest {

    /**
     * Entry i of each array belongs to option i + 1, matching the numbers that answer() returns.
     */
    private static final int[] OPTIONS = {R.id.btOptionA, R.id.btOptionB, R.id.btOptionC};
    private static final int[] MARKS = {R.id.imgAnsA, R.id.imgAnsB, R.id.imgAnsC};
    private static final int[] RADIOS = {R.id.radio0, R.id.radio1, R.id.radio2};

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final Map<String, Question> questions = new HashMap<>();
    private GrammarQuiz quiz;

    @Before
    public void start() {
        // Every sound reports a length of 500 ms and no preparation delay, so idle(500) lets a
        // sound end.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each player the quiz creates is recorded, so the number of players is the number of
        // sounds played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        QuestionDatabase db = new QuestionDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.initialize();
        // Only ids 1 to questionCount, the ids of test 0, are mapped; the quiz plays test 0 while
        // QuizConfig.groupId is 0. The keys are question texts, so the texts must be distinct
        // within the test.
        for (int id = 1; id <= QuizConfig.questionCount; id++)
            questions.put(db.getQuestion(id).getQuestionText(), db.getQuestion(id));
        db.close();
        // setup() creates, starts and resumes the quiz, so the first question and its timer are
        // running before each test.
        quiz = Robolectric.buildActivity(GrammarQuiz.class).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Question shown() {
        // The question view shows only text, so the map turns it back into the Question with its
        // answer.
        return questions.get(text(quiz.findViewById(R.id.tvcauhoi)));
    }

    /** Taps the right option, or a wrong one, and returns it (1 to 3). */
    private int answer(boolean right) {
        int correct = Integer.parseInt(shown().getAnswer());
        // A wrong tap takes option 2 when the answer is 1, and option 1 otherwise. Options 1 and 2
        // exist even in two-option questions.
        int option = right ? correct : correct == 1 ? 2 : 1;
        quiz.findViewById(OPTIONS[option - 1]).performClick();
        return option;
    }

    private static void idle(long ms) {
        // Advances the virtual clock by ms and runs each main-thread task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void answersScoreAndSoundWhileTheSoundIsOn() {
        ProgressBar timerBar = quiz.findViewById(R.id.progressBar);
        // The bar counts seconds, so a 30000 ms limit gives a maximum of 30.
        assertEquals(30, timerBar.getMax());
        // The first tick comes a few ms after the start and truncates: 29 of 30 s.
        assertEquals(29, timerBar.getProgress());
        idle(1000);
        assertEquals(28, timerBar.getProgress());
        assertEquals("28", text(quiz.findViewById(R.id.tvTimer)));
        String explanation = shown().getExplanation();
        int right = answer(true);
        assertEquals("1", text(quiz.findViewById(R.id.txtDiem)));
        assertEquals(View.VISIBLE, quiz.findViewById(MARKS[right - 1]).getVisibility());
        assertEquals(explanation, text(quiz.findViewById(R.id.tvExplain)));
        assertTrue(quiz.findViewById(R.id.llExplain).isShown());
        assertTrue(quiz.findViewById(R.id.btNext).isShown());
        // A single player means the right answer played one sound.
        assertEquals(1, players.size());
        // Lets the 500 ms sound finish before the next question.
        idle(500);

        quiz.findViewById(R.id.btNext).performClick();
        assertEquals("2", text(quiz.findViewById(R.id.txtCau)));
        int wrong = answer(false);
        // A wrong answer leaves the score at 1 but still marks the tapped option.
        assertEquals("1", text(quiz.findViewById(R.id.txtDiem)));
        assertEquals(View.VISIBLE, quiz.findViewById(MARKS[wrong - 1]).getVisibility());
        assertEquals(2, players.size());
        // By the time the second sound plays, the first player has been released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        Menu menu = ((Toolbar) quiz.findViewById(R.id.action_bar)).getMenu();
        assertEquals(R.drawable.ic_sound_enabled, shadowOf(menu.findItem(R.id.btSound).getIcon()).getCreatedFromResId());
        // The menu item flips the shared QuizUtils.soundEnabled flag off and swaps its icon.
        menu.performIdentifierAction(R.id.btSound, 0);
        assertFalse(QuizUtils.soundEnabled);
        assertEquals(R.drawable.ic_sound_disabled, shadowOf(menu.findItem(R.id.btSound).getIcon()).getCreatedFromResId());
        quiz.findViewById(R.id.btNext).performClick();
        answer(true);
        // With the sound off, another answer creates no player.
        assertEquals(2, players.size());
        // The flag is static and outlives this test, so it is turned back on for the tests that
        // follow.
        menu.performIdentifierAction(R.id.btSound, 0);
        assertTrue(QuizUtils.soundEnabled);
    }

    @Test
    public void playedQuizIsSavedScoredAndReviewed() throws InterruptedException {
        // The expected selections are the first question right, the second wrong and the other 18
        // timed out as 5, for a score of 1.
        int[] chosen = new int[QuizConfig.questionCount];
        for (int i = 0; i < QuizConfig.questionCount; i++) {
            // Two-option questions hide C.
            assertEquals(shown().getOptionC().isEmpty(), !quiz.findViewById(R.id.btOptionC).isShown());
            if (i < 2) {
                chosen[i] = answer(i == 0);
                quiz.findViewById(R.id.btNext).performClick();
            } else {
                // A timeout moves on and leaves the question unanswered.
                chosen[i] = 5;
                // Waiting out the whole limit moves to the next question with no answer; after the
                // last question the score dialog opens.
                idle(QuizConfig.timeLimitMs);
            }
        }

        // At this point the latest dialog is the score dialog shown after the last question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app starts again: its launcher reads the saved result back.
        QuizUtils.historyList = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, QuizUtils.historyList.size());
        TestResult saved = QuizUtils.historyList.get(0);
        assertEquals("Test 1", saved.getTitle());
        assertEquals("1", saved.getScore());
        // A set of the same size shows that the 20 saved ids are all distinct.
        assertEquals(QuizConfig.questionCount, new HashSet<>(saved.getQuestionIds()).size());
        assertArrayEquals(chosen, saved.getSelectedAnswers());

        // One right answer of 20 gives 19 mistakes and 1 * 100 / 20 = 5 percent.
        assertEquals("You got 1 out of 20", text(dialog.findViewById(R.id.tvDescription)));
        assertEquals("Correct:  1", text(dialog.findViewById(R.id.tvDiem)));
        assertEquals("Mistake:  19", text(dialog.findViewById(R.id.tvBest)));
        ProgressBar bar = dialog.findViewById(R.id.timerprogressBar);
        // ScoreAnimator counts up on its own thread.
        for (int wait = 0; wait < 100 && bar.getProgress() < 1; wait++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(1, bar.getProgress());
        assertEquals("5%", text(dialog.findViewById(R.id.tvTimer)));

        dialog.findViewById(R.id.bt_review).performClick();
        // The review button finishes the quiz and starts the result screen; that intent is
        // replayed here to build the screen.
        assertTrue(quiz.isFinishing());
        assertReview(Robolectric.buildActivity(GrammarQuizResultActivity.class,
                shadowOf(quiz).getNextStartedActivity()).setup().get(), saved);
        // The launcher built its list after the save, so the result appears under this label as
        // index 0 of the history.
        Intent again = MainActivityTest.choose(main, "Test 1: 1/20, " + saved.getDateTime(), GrammarQuizResultActivity.class);
        assertTrue(again.getBooleanExtra("from_history", false));
        assertEquals(0, again.getIntExtra("item_history", -1));
        // The review opened from the history must match the one opened from the score dialog.
        assertReview(Robolectric.buildActivity(GrammarQuizResultActivity.class, again).setup().get(), saved);
    }

    @Test
    public void exitOnTheScoreDialogLeaves() {
        // Every question times out, so the score is 0.
        for (int i = 0; i < QuizConfig.questionCount; i++)
            idle(QuizConfig.timeLimitMs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You got 0 out of 20", text(dialog.findViewById(R.id.tvDescription)));
        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void leavingAsksFirstAndSavesNothing() {
        quiz.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.exit_test_confirmation), text(dialog.findViewById(android.R.id.message)));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // The timer kept running behind the cancelled dialog, so one full limit moves the quiz to
        // question 2.
        idle(QuizConfig.timeLimitMs);
        assertEquals("2", text(quiz.findViewById(R.id.txtCau)));

        // Leaving through the toolbar home item asks as well, and confirming finishes the quiz.
        shadowOf(quiz).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(quiz.isFinishing());
        // Nothing was written, so loading the history finds an empty list.
        new HistoryManager().load(quiz);
        assertTrue(QuizUtils.historyList.isEmpty());
        // A quiz destroyed mid-question, as on rotation, stops its timer.
        Robolectric.buildActivity(GrammarQuiz.class).setup().destroy();
        // The full limit then passes after destroy, and the test passes only if nothing fails when
        // it does.
        idle(QuizConfig.timeLimitMs);
    }


    /** Checks the review screen against the result it shows. */
    static void assertReview(GrammarQuizResultActivity screen, TestResult result) {
        // Each child of this layout is one reviewed question, in the order of
        // result.getQuestionIds().
        LinearLayout items = screen.findViewById(R.id.layout_parent_result);
        assertEquals(QuizConfig.questionCount, items.getChildCount());
        QuestionDatabase db = new QuestionDatabase(screen);
        db.open();
        for (int i = 0; i < QuizConfig.questionCount; i++) {
            View item = items.getChildAt(i);
            Question question = db.getQuestion(result.getQuestionIds().get(i));
            assertEquals((i + 1) + ". " + question.getQuestionText(), text(item.findViewById(R.id.tvQuestion)));
            assertEquals(question.getExplanation(), text(item.findViewById(R.id.tvSolution)));
            // A chosen value of 5 matches none of options 1 to 3, so an unanswered question has no
            // checked button.
            int chosen = result.getSelectedAnswers()[i];
            for (int option = 1; option <= 3; option++) {
                RadioButton radio = item.findViewById(RADIOS[option - 1]);
                assertEquals(option == chosen, radio.isChecked());
                // These are the values of QuizUtils.CORRECT_COLOR and WRONG_COLOR. The answer's
                // text must have the first, a wrongly chosen option the second, and the colors of
                // other options are not asserted.
                if (option == Integer.parseInt(question.getAnswer()))
                    assertEquals(0xFF2E7D32, radio.getCurrentTextColor());
                else if (option == chosen)
                    assertEquals(0xFFC62828, radio.getCurrentTextColor());
            }
        }
        db.close();
    }
}
