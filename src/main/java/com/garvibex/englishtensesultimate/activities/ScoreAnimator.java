/*
 * Background runnable that steps the quiz's animatedScore toward its score, one per 100 ms, and
 * posts a ProgressUpdater for each step so the view changes happen on the handler's thread.
 */
package com.garvibex.englishtensesultimate.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

// Counts the score up step by step on the result dialog
class ScoreAnimator implements Runnable {

    final GrammarQuiz quiz;
    final ProgressBar bar;
    final TextView percentText;
    final double percent;

    ScoreAnimator(GrammarQuiz quiz, ProgressBar bar, TextView percentText,
                  double percent) {
        this.quiz = quiz;
        this.bar = bar;
        this.percentText = percentText;
        this.percent = percent;

    }

    public void run() {
        // Stops as soon as animatedScore reaches score; with a score of 0 no update is posted.
        while (quiz.animatedScore < quiz.score) {
            quiz.animatedScore++;
            quiz.handler.post(new ProgressUpdater(this));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}
