/*
 * Stores the test questions in a SQLite table and serves them one at a time by id. A caller must
 * call open() first, because db stays null until then. Next it calls initialize() to load the
 * asset file into an empty table, then getQuestion() for each id it needs; close(), inherited from
 * the helper, ends the connection.
 */
package app.quiz.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.quiz.core.models.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The questions of every test on SQLite. initialize() fills an empty table from
 * assets/questions.tsv, one question a line: id, question, options A to C, answer and
 * explanation, separated by tabs.
 */
public class QuestionDatabase extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase db;

    public QuestionDatabase(Context context) {
        // The database file is questions.db at schema version 1; a higher version passed here
        // would send existing databases through onUpgrade.
        super(context, "questions.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY, question TEXT, a TEXT, b TEXT,"
                + " c TEXT, answer TEXT, explanation TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public void open() {
        db = getWritableDatabase();
    }

    public void initialize() {
        // A table that already has rows is left as it is, so the asset is read only while the
        // table is empty.
        if (DatabaseUtils.queryNumEntries(db, "question") > 0)
            return;
        // All inserts commit together. An IOException skips setTransactionSuccessful, so
        // endTransaction rolls back every row inserted so far and the table stays empty for the
        // next attempt.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("questions.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                db.execSQL("INSERT INTO question VALUES (?, ?, ?, ?, ?, ?, ?)", line.split("\t", -1));
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("questions.tsv cannot be read", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when no question has that id.
     */
    public Question getQuestion(int id) {
        Cursor cursor = db.rawQuery("SELECT question, a, b, c, answer, explanation FROM question WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst())
                return null;
            // Cursor columns 0 to 5 follow the SELECT list, which is in the order the Question
            // constructor takes.
            return new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));
        } finally {
            // The finally closes the cursor on the null return as well as on the normal one.
            cursor.close();
        }
    }
}
