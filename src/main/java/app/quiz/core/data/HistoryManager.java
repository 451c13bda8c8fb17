package app.quiz.core.data;

import android.content.Context;

import app.quiz.core.models.TestResult;
import app.quiz.core.utils.QuizUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the finished tests in a file of the app, so the history outlives a restart, and reads
 * them back into QuizUtils.historyList.
 */
public class HistoryManager {

    private static final String FILE_NAME = "history.dat";

    public void save(Context context, TestResult result) {
        load(context);
        QuizUtils.historyList.add(result);
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            out.writeObject(QuizUtils.historyList);
        } catch (IOException e) {
            throw new IllegalStateException("the history cannot be written", e);
        }
    }

    /**
     * With no history saved yet, or one that cannot be read, the list is empty.
     */
    @SuppressWarnings("unchecked")
    public void load(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
            QuizUtils.historyList = (ArrayList<TestResult>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            QuizUtils.historyList = new ArrayList<TestResult>();
        }
    }
}
