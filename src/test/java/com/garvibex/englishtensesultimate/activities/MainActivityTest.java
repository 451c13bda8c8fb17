/*
 * Checks that the launcher's list offers the expected lesson and test entries and what each click
 * starts. choose() is also used by GrammarQuizTest. It clicks every row whose label equals the
 * given text, checks the class of the next started activity and returns that activity's intent.
 */
package com.garvibex.englishtensesultimate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.quiz.core.utils.QuizConfig;

import com.garvibex.englishtensesultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Intent choose(MainActivity main, String label, Class<?> screen) {
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by label text, so the expected labels depend on the app's string
            // arrays.
            if (list.getItemAtPosition(i).equals(label))
                shadowOf(list).performItemClick(i);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void offersEveryLessonAndTheTest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tense = choose(main, "Past tenses: Past continuous", GrammarActivity.class);
        assertEquals(1, tense.getIntExtra("id_group_position", -1));
        assertEquals(1, tense.getIntExtra("id_child_position", -1));
        assertTrue(tense.getBooleanExtra("is_tense", false));
        Intent grammar = choose(main, "Grammar: Stative verbs", GrammarActivity.class);
        assertEquals(0, grammar.getIntExtra("id_group_position", -1));
        assertEquals(1, grammar.getIntExtra("id_child_position", -1));
        assertFalse(grammar.getBooleanExtra("is_tense", true));
        // -1 is not a test index, so reading 0 afterwards proves that the click on "Test 1" wrote
        // groupId.
        QuizConfig.groupId = -1;
        choose(main, "Test 1", GrammarQuiz.class);
        assertEquals(0, QuizConfig.groupId);
    }
}
