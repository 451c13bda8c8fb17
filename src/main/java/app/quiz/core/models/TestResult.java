/*
 * One finished test as HistoryManager saves it. Whole lists of these are written through Java
 * serialization, so every field type must stay serializable.
 */
package app.quiz.core.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One finished test as the history keeps it.
 */
public class TestResult implements Serializable {

    /**
     * score holds the count of right answers as text, such as "1" for one right answer.
     */
    private String title, score, dateTime;
    private ArrayList<Integer> questionIds;
    /**
     * Entry i is the option chosen for question questionIds.get(i): 1 to 3, or 5 when that
     * question timed out unanswered.
     */
    private int[] selectedAnswers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public ArrayList<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(ArrayList<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public int[] getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(int[] selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }
}
