/*
 * Builds the start screen's single list in onResume. It holds every lesson of the tense and
 * grammar groups, then one entry per test, then one entry per result loaded from the history file.
 * Labels and intents are two parallel lists filled only through add(), so a clicked position
 * indexes the matching intent. A click on a test entry also sets QuizConfig.groupId before the
 * screen starts.
 */
package com.garvibex.englishtensesultimate.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.quiz.core.data.HistoryManager;
import app.quiz.core.models.TestResult;
import app.quiz.core.utils.QuizConfig;
import app.quiz.core.utils.QuizUtils;

import com.garvibex.englishtensesultimate.R;

import java.util.ArrayList;

/**
 * The app's start: one list of every lesson, every test and every saved result.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Index i of labels is the text shown for intents.get(i); add() keeps both lists in step.
     */
    private final ArrayList<String> labels = new ArrayList<String>();
    private final ArrayList<Intent> intents = new ArrayList<Intent>();

    @Override
    public int getLayoutRes() {
        return R.layout.main_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built again on every return, so a test just finished is listed.
        labels.clear();
        intents.clear();
        addLessons(getResources().getStringArray(R.array.tense_groups), true);
        addLessons(getResources().getStringArray(R.array.grammar_groups), false);
        // The extra "test" marks these entries for onItemClick.
        for (int test = 0; test < QuizConfig.testCount; test++) {
            add(QuizUtils.getTestTitle(test), new Intent(this, GrammarQuiz.class).putExtra("test", test));
        }
        // Loading from the file replaces QuizUtils.historyList, so each i passed below as
        // item_history is an index into the list as just loaded.
        new HistoryManager().load(this);
        for (int i = 0; i < QuizUtils.historyList.size(); i++) {
            TestResult result = QuizUtils.historyList.get(i);
            // A result with score "1" in test 0 reads "Test 1: 1/20, " followed by its date and
            // time.
            add(result.getTitle() + ": " + result.getScore() + "/" + QuizConfig.questionCount + ", " + result.getDateTime(),
                    new Intent(this, GrammarQuizResultActivity.class)
                            .putExtra("from_history", true).putExtra("item_history", i));
        }
        ListView list = findViewById(R.id.list);
        // The adapter is given the labels list itself, which onResume clears and refills before
        // setting each new adapter.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
    }

    private void addLessons(String[] groups, boolean isTense) {
        for (int group = 0; group < groups.length; group++) {
            // Group 1 with title 1 gives a label such as "Past tenses: Past continuous", and the
            // intent carries 1, 1 and the isTense flag.
            String[] titles = isTense ? QuizUtils.getTenseTitles(this, group) : QuizUtils.getGrammarTitles(this, group);
            for (int child = 0; child < titles.length; child++) {
                add(groups[group] + ": " + titles[child], new Intent(this, GrammarActivity.class)
                        .putExtra("id_group_position", group)
                        .putExtra("id_child_position", child)
                        .putExtra("is_tense", isTense));
            }
        }
    }

    private void add(String label, Intent intent) {
        labels.add(label);
        intents.add(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the same index in intents as in labels.
        Intent intent = intents.get(position);
        // GrammarQuiz plays the test named in QuizConfig, not in its intent.
        if (intent.hasExtra("test"))
            QuizConfig.groupId = intent.getIntExtra("test", 0);
        startActivity(intent);
    }
}
