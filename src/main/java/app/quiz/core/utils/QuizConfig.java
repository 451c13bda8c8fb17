package app.quiz.core.utils;

/**
 * Settings of the quiz. groupId is the test that GrammarQuiz plays; the launcher sets it.
 */
public class QuizConfig {
    public static final int questionCount = 20;
    public static final int timeLimitMs = 30000;
    /** Tests in assets/questions.tsv, each of questionCount questions. */
    public static final int testCount = 1;
    public static int groupId = 0;
}
