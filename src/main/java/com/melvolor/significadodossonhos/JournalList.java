/*
 * Keeps a dream journal in the journal table. One writable database is opened in onCreate and held
 * for the activity's life, and a SimpleCursorAdapter shows the table's rows in a two-line list.
 * save inserts a new row and swaps in a fresh cursor. onDestroy releases the cursor before it
 * closes the database.
 */
package com.melvolor.significadodossonhos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The dream journal: the user's entries, newest first with the date each was written, and a field
 * to write a new one.
 */
public class JournalList extends AppCompatActivity {

    DatabaseHelper db;
    SQLiteDatabase sd;
    SimpleCursorAdapter journalAdapter;
    EditText journalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean mDarkTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_checked", false);
        setTheme(mDarkTheme ? R.style.StatusColorDark : R.style.StatusColorLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal_list);

        db = new DatabaseHelper(this);
        sd = db.getWritableDatabase();
        journalText = findViewById(R.id.journal_text);
        // CursorAdapter needs an _id column, which entries selects. The "written" value goes to
        // the first line of each row and "entry" to the second.
        journalAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, entries(),
                new String[]{"written", "entry"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ((ListView) findViewById(R.id.journal_entries)).setAdapter(journalAdapter);

        findViewById(R.id.journal_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private Cursor entries() {
        // Highest _id first, so the latest insert is on top as long as ids grow with each new row.
        return sd.rawQuery("SELECT _id, written, entry FROM journal ORDER BY _id DESC;", null);
    }

    private void save() {
        String entry = journalText.getText().toString().trim();
        // Whitespace-only text trims to empty and is refused with a toast, and nothing is written.
        if (entry.isEmpty()) {
            Toast.makeText(this, R.string.journal_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The stamp uses the device locale with the pattern year-month-day hours:minutes, so it is
        // exact to the minute.
        String written = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        sd.execSQL("INSERT INTO journal (written, entry) VALUES (?, ?)", new Object[]{written, entry});
        journalText.setText("");
        // changeCursor closes the previous cursor, so querying again here does not leak the old
        // one.
        journalAdapter.changeCursor(entries());
    }

    @Override
    protected void onDestroy() {
        // The last cursor is closed first so it does not outlive the database it reads.
        journalAdapter.changeCursor(null);
        db.close();
        super.onDestroy();
    }
}
