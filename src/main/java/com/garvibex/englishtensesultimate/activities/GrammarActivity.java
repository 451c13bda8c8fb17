/*
 * Shows one grammar or tense lesson page in a WebView, chosen by positions passed in the launching
 * intent. onCreate sets up the toolbar, reads the extras, then picks the title and URL arrays for
 * the group and indexes both with the child position. The back button and the toolbar's up arrow
 * share one exit path with a slide-right transition.
 */
package com.garvibex.englishtensesultimate.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.quiz.core.utils.QuizUtils;

import com.garvibex.englishtensesultimate.R;

public class GrammarActivity extends BaseActivity {

    private WebView webView;
    private String[] urls;
    private String[] titles;
    private int groupPosition = 0;
    private int childPosition = 0;
    private boolean isTense = false;

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Without extras the positions stay 0 and the flag stays false, so the grammar lists are used
     * and the first lesson of the first group is shown.
     */
    private void bindViews() {
        webView = findViewById(R.id.webView1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupPosition = extras.getInt("id_group_position");
            childPosition = extras.getInt("id_child_position");
            isTense = extras.getBoolean("is_tense");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_grammar_activity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        bindViews();

        if (isTense) {
            titles = QuizUtils.getTenseTitles(this, groupPosition);
            urls = QuizUtils.getTenseUrls(this, groupPosition);
        } else {
            urls = QuizUtils.getGrammarUrls(this, groupPosition);
            titles = QuizUtils.getGrammarTitles(this, groupPosition);
        }

        // Both arrays are indexed by the same child position, so they must line up and hold at
        // least childPosition + 1 entries.
        getSupportActionBar().setTitle(titles[childPosition]);
        webView.loadUrl(urls[childPosition]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
