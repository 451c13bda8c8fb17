package app.quiz.core.models;

/**
 * One question of a test. answer is "1", "2" or "3" for option A, B or C; an empty option C makes
 * it a two-option question.
 */
public class Question {

    private String questionText, optionA, optionB, optionC, answer, explanation;

    public Question(String questionText, String optionA, String optionB, String optionC,
                    String answer, String explanation) {
        this.questionText = questionText;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.answer = answer;
        this.explanation = explanation;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }
}
