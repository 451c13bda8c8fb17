/*
 * Runnable posted through the quiz's handler that copies the animated score into the dialog's
 * progress bar and shows the percentage.
 */
package com.garvibex.englishtensesultimate.activities;

class ProgressUpdater implements Runnable {
    final ScoreAnimator animator;

    ProgressUpdater(ScoreAnimator animator) {
        this.animator = animator;

    }

    public void run() {
        animator.bar.setProgress(animator.quiz.animatedScore);
        animator.percentText.setText(((int) (animator.percent)) + "%");
    }
}
