/*
 * Lists every question of a finished quiz with its options, explanation and marks for the correct
 * and the chosen answer. The question ids and choices come either from the launching intent, as
 * sent by the quiz at its end, or from an entry of the shared history list when from_history is
 * set. loadResults fetches all questions from the database first, then inflates one row per
 * question into the container.
 */
package com.garvibex.englishtensesultimate.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.quiz.core.data.QuestionDatabase;
import app.quiz.core.models.Question;
import app.quiz.core.utils.QuizConfig;
import app.quiz.core.utils.QuizUtils;

import com.garvibex.englishtensesultimate.R;

import java.util.ArrayList;

public class GrammarQuizResultActivity extends BaseActivity {

    private ArrayList<Question> questions;
    private int[] selectedAnswers;
    private ArrayList<Integer> questionIds;
    /**
     * questionIds and selectedAnswers must hold at least this many entries.
     */
    private int questionCount = QuizConfig.questionCount;
    private QuestionDatabase questionDb;
    private Question currentQuestion;
    /**
     * Selects the history list as the source of ids and choices instead of intent extras.
     */
    private boolean fromHistory = false;
    private LinearLayout resultContainer;
    private int historyIndex;

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void loadResults() {
        resultContainer = findViewById(R.id.layout_parent_result);
        Bundle extras = getIntent().getExtras();
        // The screen relies on extras being present: either the id list and choice array, or the
        // history flag and index.
        if (extras != null) {
            fromHistory = extras.getBoolean("from_history", false);
            historyIndex = extras.getInt("item_history", 0);
            if (!fromHistory) {
                questionIds = extras.getIntegerArrayList("listquestion");
                selectedAnswers = extras.getIntArray("selectedarray");
            } else {
                questionIds = QuizUtils.historyList.get(historyIndex).getQuestionIds();
                selectedAnswers = QuizUtils.historyList.get(historyIndex).getSelectedAnswers();
            }
        }
        // Opened here and closed in onDestroy.
        questionDb = new QuestionDatabase(this);
        questionDb.open();
        questionDb.initialize();

        questions = new ArrayList<Question>();
        for (int i = 0; i < questionCount; i++) {
            currentQuestion = questionDb.getQuestion(questionIds.get(i));
            questions.add(currentQuestion);
        }

        // Rows are built only after every question is loaded because markAnswers reads the
        // questions list by index; row i is labelled i + 1, so the first reads "1. " followed by
        // the question.
        for (int i = 0; i < questionCount; i++) {
            String question = questions.get(i).getQuestionText();
            String a = questions.get(i).getOptionA();
            String b = questions.get(i).getOptionB();
            String c = questions.get(i).getOptionC();
            String solution = questions.get(i).getExplanation();
            int j = i + 1;
            addResultItem(i, j + ". " + question, a, b, c, solution);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.result_quiz_activity;
    }

    /**
     * Inflated without attaching so the row can be filled before it is added to the container; a
     * missing or empty third option hides its radio button, as the quiz screen hides that option.
     */
    public void addResultItem(int quesNumber, String question, String a,
                              String b, String c, String solution) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemView = inflater.inflate(R.layout.gram_item_result,
                resultContainer, false);

        TextView questionTextView = itemView
                .findViewById(R.id.tvQuestion);
        RadioButton answerA = itemView.findViewById(R.id.radio0);
        RadioButton answerB = itemView.findViewById(R.id.radio1);
        RadioButton answerC = itemView.findViewById(R.id.radio2);
        TextView solutionTextView = itemView
                .findViewById(R.id.tvSolution);

        if (c == null || c.equals("")) {
            answerC.setVisibility(View.GONE);
        } else {
            answerC.setVisibility(View.VISIBLE);
        }

        questionTextView.setText(question);
        answerA.setText(a);
        answerB.setText(b);
        answerC.setText(c);
        solutionTextView.setText(solution);

        markAnswers(quesNumber, answerA, answerB, answerC);

        resultContainer.addView(itemView);
    }

    /**
     * Looks up the stored answer for the row, turns it into an option index through QuizUtils and
     * highlights that option, then hands the saved choice, which may be the unanswered value 5,
     * together with the correct index to the helper that marks the selection.
     */
    public void markAnswers(int counter, RadioButton answerA,
                            RadioButton answerB, RadioButton answerC) {

        String answer = questions.get(counter).getAnswer();
        int correctIndex = QuizUtils.getCorrectIndex(answer);

        QuizUtils.showCorrectOption(correctIndex, answerA, answerB, answerC, null);
        QuizUtils.showSelectedOption(selectedAnswers[counter], correctIndex,
                answerA, answerB, answerC, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        loadResults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentQuestion != null)
            currentQuestion = null;
        if (questionDb != null)
            questionDb.close();
    }

}
