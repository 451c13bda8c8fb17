/*
 * Opens GrammarActivity with the three extras that MainActivity puts on a lesson entry, then
 * checks which lesson it shows and how it closes. assertShows compares the action bar title and
 * the WebView's last loaded URL. It then opens the asset itself, so a URL that points at a missing
 * lesson file fails with an IOException.
 */
package com.garvibex.englishtensesultimate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvibex.englishtensesultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrammarActivityTest {

    private GrammarActivity open(int group, int child, boolean isTense) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrammarActivity.class)
                .putExtra("id_group_position", group)
                .putExtra("id_child_position", child)
                .putExtra("is_tense", isTense);
        // setup() drives the activity through create, start and resume, so the lesson is loaded
        // before any check runs.
        return Robolectric.buildActivity(GrammarActivity.class, intent).setup().get();
    }

    private void assertShows(GrammarActivity lesson, String title, String page) throws Exception {
        assertEquals(title, lesson.getSupportActionBar().getTitle());
        String url = shadowOf((WebView) lesson.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals("file:///android_asset/lessons/" + page, url);
        lesson.getAssets().open("lessons/" + page).close();
    }

    @Test
    public void showsTheChosenLessonAndLeavesOnBackOrUp() throws Exception {
        GrammarActivity tense = open(1, 1, true);
        assertShows(tense, "Past continuous", "past_continuous.html");
        // Both ways out are covered: the back key for the tense lesson and the toolbar home item
        // for the grammar one.
        tense.onBackPressed();
        assertTrue(tense.isFinishing());

        GrammarActivity grammar = open(0, 1, false);
        assertShows(grammar, "Stative verbs", "stative_verbs.html");
        shadowOf(grammar).clickMenuItem(android.R.id.home);
        assertTrue(grammar.isFinishing());
    }
}
