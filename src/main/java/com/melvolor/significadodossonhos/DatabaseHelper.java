/*
 * Opens the app's SQLite file "dreams.db" at version 1 and builds its schema and content from a
 * SQL script in the assets. SQLiteOpenHelper calls onCreate only when the file does not exist yet,
 * so the script runs once per install. createDataBase and openDataBase both just open the writable
 * database, and whichever caller opens it first triggers that run.
 */
package com.melvolor.significadodossonhos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's database: the dictionary (dreams1), the favorites and the dream journal. The tables
 * and the dictionary's rows come from assets/dreams.sql the first time the database is opened,
 * whichever member opens it first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dreams.db";
    private static final int DB_VERSION = 1;

    /**
     * Kept so the assets can be reached when onCreate runs, which may be long after the
     * constructor.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** Creates the database and fills it if it does not exist yet. */
    public void createDataBase() {
        getWritableDatabase();
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        // Reads the whole script as UTF-8. If it cannot be read, the exception leaves
        // getWritableDatabase and the open fails.
        try (InputStream in = context.getAssets().open("dreams.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read the dictionary", e);
        }
        // Splits at a semicolon followed by optional whitespace and a line break, so every
        // statement must end its line. For example, "CREATE TABLE t(x);\nINSERT INTO t
        // VALUES(1);\n" yields two statements. Blank pieces are skipped because execSQL runs one
        // statement per call.
        for (String statement : script.split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
