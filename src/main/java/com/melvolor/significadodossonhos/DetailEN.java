/*
 * Shows a dictionary entry's text, received as the "KEY" string extra, and saves that same text
 * into the favorites table when the add button is tapped, confirming with a toast.
 */
package com.melvolor.significadodossonhos;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Shows one dictionary entry in full, passed under "KEY", and adds it to favorites.
 */
public class DetailEN extends AppCompatActivity {

    /**
     * The full entry text, used both for display and as the value stored in favo.
     */
    String entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean mDarkTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_checked", false);
        setTheme(mDarkTheme ? R.style.StatusColorDark : R.style.StatusColorLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_en);

        entry = getIntent().getStringExtra("KEY");
        ((TextView) findViewById(R.id.detail_text)).setText(entry);

        findViewById(R.id.add_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToFavorites();
            }
        });
    }

    // A favorite already saved is kept once.
    private void addToFavorites() {
        // A short-lived helper is opened on each tap and closed right after the insert. The text
        // goes in as a bound argument, so quotes inside it need no escaping.
        DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase sd = db.getWritableDatabase();
        sd.execSQL("INSERT OR IGNORE INTO favorites (favo) VALUES (?)", new Object[]{entry});
        db.close();
        Toast.makeText(this, R.string.fav_added, Toast.LENGTH_SHORT).show();
    }
}
