/*
 * Runs a timed multiple-choice quiz: questions are drawn by id from a local question database,
 * each shown with up to three options and a countdown. Picking an option stops the timer, records
 * the choice, marks right or wrong with an icon and sound, and reveals the explanation and the
 * next button; if the timer runs out the quiz moves on with the answer left unrecorded. After the
 * last question the result is saved to history and a score dialog appears, from which the user
 * either opens the review screen with the ids and choices or leaves. currentIndex, score and
 * selectedAnswers carry the state across questions.
 */
package com.garvibex.englishtensesultimate.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.quiz.core.data.HistoryManager;
import app.quiz.core.data.QuestionDatabase;
import app.quiz.core.helpers.DialogHelper;
import app.quiz.core.helpers.InterstitialManager;
import app.quiz.core.models.Question;
import app.quiz.core.models.TestResult;
import app.quiz.core.utils.QuizConfig;
import app.quiz.core.utils.QuizUtils;

import com.garvibex.englishtensesultimate.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class GrammarQuiz extends BaseActivity implements View.OnClickListener {

    private QuestionDatabase questionDb;
    private TestResult testResult;
    private HistoryManager historyManager;
    private MediaPlayer player;
    private DialogHelper dialogHelper = null;

    private TextView questionText, optionAText, optionBText, optionCText;
    private LinearLayout optionA, optionB, optionC;
    /**
     * One slot per question holding the chosen option; passed to the review screen and saved with
     * the result, so its length must equal the question count.
     */
    private int[] selectedAnswers;
    /**
     * Option number of the last click as a string, compared with the question's stored answer in
     * checkAnswer.
     */
    private String selectedOption = "";
    private ImageView ansImageA, ansImageB, ansImageC;
    private TextView timerText, scoreText, questionNumberText, explainText;
    private ProgressBar progressBar;
    private int currentIndex = 0;
    private ArrayList<Integer> questionIds;
    private FloatingActionButton nextButton;
    private LinearLayout explainLayout;
    private Question currentQuestion;
    /**
     * Replaced by a new timer for every question; cancelled on answer, next, confirmed exit and
     * destroy.
     */
    CountDownTimer countDownTimer;
    int score = 0;
    /**
     * Counted up by ScoreAnimator on a background thread toward score while the result dialog's
     * bar is filled.
     */
    int animatedScore = 0;
    /**
     * Created with the activity, so runnables posted from the animator thread run on the thread
     * that builds the views.
     */
    Handler handler = new Handler();

    /**
     * The bar's maximum is the time limit in whole seconds, matching the values onTick reports, so
     * 30000 ms gives a max of 30.
     */
    private void updateProgressMax() {
        if (progressBar != null)
            progressBar.setMax(QuizConfig.timeLimitMs / 1000);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progressBar);
        questionText = findViewById(R.id.tvcauhoi);
        timerText = findViewById(R.id.tvTimer);
        scoreText = findViewById(R.id.txtDiem);
        questionNumberText = findViewById(R.id.txtCau);
        nextButton = findViewById(R.id.btNext);
        explainText = findViewById(R.id.tvExplain);
        explainLayout = findViewById(R.id.llExplain);
        optionAText = findViewById(R.id.tvA);
        optionBText = findViewById(R.id.tvB);
        optionCText = findViewById(R.id.tvC);
        optionA = findViewById(R.id.btOptionA);
        optionB = findViewById(R.id.btOptionB);
        optionC = findViewById(R.id.btOptionC);
        ansImageA = findViewById(R.id.imgAnsA);
        ansImageB = findViewById(R.id.imgAnsB);
        ansImageC = findViewById(R.id.imgAnsC);

        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Opens the database, which onDestroy closes, fills every answer slot as unanswered, draws the
     * question ids for the configured group and shows the first one.
     */
    private void setupQuiz() {
        questionDb = new QuestionDatabase(this);
        questionDb.open();
        questionDb.initialize();
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(this);
        }

        historyManager = new HistoryManager();
        testResult = new TestResult();
        testResult.setTitle(QuizUtils.getCurrentTitle());

        // 5 marks a question that was left unanswered (options are 1 to 3)
        selectedAnswers = new int[QuizConfig.questionCount];
        for (int i = 0; i < QuizConfig.questionCount; i++)
            selectedAnswers[i] = 5;
        // The ids decide which questions appear and in what order; index i of questionIds pairs
        // with index i of selectedAnswers.
        questionIds = QuizUtils.generateQuestionIds(QuizConfig.groupId, QuizConfig.questionCount);

        showQuestion();
    }

    /**
     * The previous clip is stopped and released first, so correct and wrong sounds
     * never overlap. With sound disabled nothing plays.
     */
    private void playSound(int resId) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (QuizUtils.soundEnabled) {
            player = MediaPlayer.create(this, resId);
            player.start();
        }
    }

    /**
     * Passes the ids and choices under the keys the review screen reads when it is not opened from
     * history, then finishes this activity so back does not return to the ended quiz.
     */
    private void openResultScreen() {
        Intent intent = new Intent(this, GrammarQuizResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("listquestion", questionIds);
        bundle.putIntArray("selectedarray", selectedAnswers);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        InterstitialManager.getInstance(this).show();
    }

    /**
     * Called just before the score dialog in both end paths, so the result is stored whichever
     * dialog button is pressed.
     */
    private void saveResult() {
        testResult.setScore(String.valueOf(score));
        testResult.setDateTime(QuizUtils.getCurrentDateTime());
        testResult.setQuestionIds(questionIds);
        testResult.setSelectedAnswers(selectedAnswers);
        historyManager.save(this, testResult);
    }

    /**
     * A missing or empty third option hides its row, turning the question into a two-choice item.
     */
    private void updateOptionCVisibility() {
        if (currentQuestion != null && (currentQuestion.getOptionC() == null || currentQuestion.getOptionC().equals(""))) {
            optionC.setVisibility(View.GONE);
        } else {
            optionC.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.grammar_quiz_activity;
    }

    /**
     * Cancels the timer first so onFinish cannot advance the quiz while the feedback is on screen;
     * a correct pick increments the score and updates its label, a wrong one passes both the
     * stored answer and the chosen option to the feedback helper.
     */
    public void checkAnswer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (QuizUtils.isCorrect(currentQuestion.getAnswer(), selectedOption)) {
            QuizUtils.showCorrectAnswer(currentQuestion.getAnswer(), ansImageA, ansImageB, ansImageC, null);
            playSound(R.raw.correct);
            score++;
            scoreText.setText(score + "");
        } else {
            QuizUtils.showWrongAnswer(currentQuestion.getAnswer(), selectedOption, ansImageA, ansImageB, ansImageC, null);
            playSound(R.raw.wrong);
        }
        explainLayout.setVisibility(View.VISIBLE);
        explainText.setText(currentQuestion.getExplanation());
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the previous question's feedback: default backgrounds, options clickable again and
     * all result icons hidden.
     */
    public void resetOptionStyles() {
        optionA.setBackgroundResource(R.drawable.ans_options_bg);
        optionB.setBackgroundResource(R.drawable.ans_options_bg);
        optionC.setBackgroundResource(R.drawable.ans_options_bg);
        QuizUtils.setOptionsEnabled(true, optionA, optionB, optionC, null);
        ansImageA.setVisibility(View.GONE);
        ansImageB.setVisibility(View.GONE);
        ansImageC.setVisibility(View.GONE);
    }

    /**
     * Loads the question at currentIndex, restarts the countdown and resets the views; the next
     * button stays hidden until an answer is checked.
     */
    public void showQuestion() {
        explainLayout.setVisibility(View.GONE);
        currentQuestion = questionDb.getQuestion(questionIds.get(currentIndex));
        updateProgressMax();
        startTimer();
        resetOptionStyles();
        questionNumberText.setText(String.valueOf(currentIndex + 1));
        scoreText.setText(String.valueOf(score));
        updateOptionCVisibility();
        optionAText.setText(currentQuestion.getOptionA());
        optionBText.setText(currentQuestion.getOptionB());
        optionCText.setText(currentQuestion.getOptionC());
        questionText.setText(currentQuestion.getQuestionText());
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Ticks once per second; millisUntilFinished is divided down to whole seconds, so with 4500 ms
     * left both the bar and the label show 4.
     */
    public void startTimer() {
        countDownTimer = new CountDownTimer(QuizConfig.timeLimitMs, 1000) {
            public void onTick(long millisUntilFinished) {
                int progress = (int) (millisUntilFinished / 1000);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                if (timerText != null)
                    timerText.setText(String.valueOf(progress));
            }

            public void onFinish() {
                if (timerText != null)
                    timerText.setText("0");
                // Timing out moves on exactly like the next button, but the slot in
                // selectedAnswers keeps its unanswered value and the score is unchanged.
                if (currentIndex < QuizConfig.questionCount - 1) {
                    currentIndex++;
                    showQuestion();
                } else {
                    saveResult();
                    showResultDialog();
                }
            }
        };
        // The cancel acts on the timer just created, before it is started; each earlier timer has
        // already finished or been cancelled by the path that leads here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Back and the up arrow land here; confirming stops the timer and leaves without saving, while
     * cancelling only dismisses the dialog and the countdown keeps running.
     */
    public void confirmExit() {
        dialogHelper.showConfirmDialog(1, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                InterstitialManager.getInstance(GrammarQuiz.this).show();
            }

            @Override
            public void onCancel() {
                if (dialogHelper != null)
                    dialogHelper.dismiss();
            }
        }, getResources().getString(R.string.exit_test_confirmation));
    }

    /**
     * Built non-cancellable so the user must choose between review and exit.
     */
    public void showResultDialog() {
        final String resultText = "You got " + score + " out of " + QuizConfig.questionCount;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.review_answer_dialog);
        dialog.setCancelable(false);

        final TextView correctText = dialog.findViewById(R.id.tvDiem);
        final TextView mistakeText = dialog.findViewById(R.id.tvBest);
        final ProgressBar progressBar = dialog.findViewById(R.id.timerprogressBar);
        final TextView percentText = dialog.findViewById(R.id.tvTimer);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        tvDescription.setText(resultText);
        correctText.setText("Correct:  " + score);
        mistakeText.setText("Mistake:  " + (QuizConfig.questionCount - score));
        progressBar.setMax(QuizConfig.questionCount);
        // Integer division happens before the conversion to double, so 7 of 10 gives 70.0 and 2 of
        // 3 gives 66.0.
        final double percent = (score * 100) / QuizConfig.questionCount;
        // The animation runs on its own thread and pushes view updates back through handler.
        new Thread(new ScoreAnimator(this, progressBar, percentText, percent)).start();

        TextView review = dialog.findViewById(R.id.bt_review);
        TextView exit = dialog.findViewById(R.id.bt_exit);
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                openResultScreen();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is cleared on exit; the saved result already holds it.
                score = 0;
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                InterstitialManager.getInstance(GrammarQuiz.this).show();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        // Each option click writes its number, 1 to 3, into the current slot, disables all options
        // so a second pick cannot change the answer, then checks it.
        switch (view.getId()) {
            case R.id.btNext:
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // The last question ends the quiz instead of advancing: save first, then show the
                // dialog.
                if (currentIndex < QuizConfig.questionCount - 1) {
                    currentIndex++;
                    showQuestion();
                } else {
                    saveResult();
                    showResultDialog();
                }
                break;
            case R.id.btOptionA:
                selectedAnswers[currentIndex] = 1;
                QuizUtils.setOptionsEnabled(false, optionA, optionB, optionC, null);
                selectedOption = "1";
                checkAnswer();
                if (countDownTimer != null) countDownTimer.cancel();
                break;
            case R.id.btOptionB:
                selectedAnswers[currentIndex] = 2;
                QuizUtils.setOptionsEnabled(false, optionA, optionB, optionC, null);
                selectedOption = "2";
                checkAnswer();
                if (countDownTimer != null) countDownTimer.cancel();
                break;
            case R.id.btOptionC:
                selectedAnswers[currentIndex] = 3;
                QuizUtils.setOptionsEnabled(false, optionA, optionB, optionC, null);
                selectedOption = "3";
                checkAnswer();
                if (countDownTimer != null) countDownTimer.cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupQuiz();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spicker, menu);
        QuizUtils.setupSoundMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (questionDb != null)
            questionDb.close();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (player != null)
            player.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Goes through the exit confirmation rather than finishing directly.
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return true;
        } else if (id == R.id.btSound) {
            if (QuizUtils.soundEnabled) {
                QuizUtils.soundEnabled = false;
                item.setIcon(R.drawable.ic_sound_disabled);
            } else {
                QuizUtils.soundEnabled = true;
                item.setIcon(R.drawable.ic_sound_enabled);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
