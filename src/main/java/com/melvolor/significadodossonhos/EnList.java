/*
 * Shows one section of the means column from the local SQLite table dreams1 as a searchable list,
 * and opens a detail screen for a tapped entry. onCreate picks a fixed _id range from whichever
 * key the launching intent carries. It copies each row into both a working list (dreamAdapter),
 * which is bound to the ListView through baseAdapter, and a master array that is never filtered.
 * onQueryTextChange rebuilds the working list from the master array on every keystroke. The
 * options menu leads to favorites, the journal and a web page, and a banner ad sized to the
 * container width is loaded once the layout has been measured.
 */
package com.melvolor.significadodossonhos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Implements SearchView.OnQueryTextListener so the action bar search field calls onQueryTextChange
 * on each text change; the activity registers itself as that listener in onCreateOptionsMenu.
 */
public class EnList extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Time of the last accepted list tap, taken from SystemClock.elapsedRealtime. It starts at 0,
     * so the first tap passes the one-second gate unless the device has been up for less than a
     * second.
     */
    private long mLastClickTime = 0;

    /**
     * Read from the preference is_checked in onCreate; it chooses both the activity theme and the
     * dialog theme used in buildDialog.
     */
    boolean mDarkTheme;
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * textlength holds the length of the latest query. isThere is set to 1 by checkDB when the
     * favorites table has rows and to 0 when it has none; it keeps its old value if checkDB fails.
     */
    int textlength = 0, savedListPos,  isThere =0;

    Cursor cursor;
    Bundle extras;
    DatabaseHelper db;
    SQLiteDatabase sd;

    /**
     * Master copy of every entry loaded in onCreate. It is never filtered, so each search starts
     * again from the full set.
     */
    String [] array;
    /**
     * Working list behind the ListView; onQueryTextChange clears it and refills it with only the
     * matching entries.
     */
    ArrayList<String> dreamAdapter;
    baseAdapter bsAdapter;

    ListView listView;
    TextView emptyText;
    SharedPreferences listSizePrefs;
    SharedPreferences.Editor editor;
    SharedPreferences preferencesOncreate, sharedPreferences;
    /**
     * Position of the last tapped row, used by onResume to scroll back when the user returns from
     * the detail screen.
     */
    int currentPos;
    String valueCurPos;

    AlertDialog.Builder builder;
    AlertDialog dialog;


    /**
     * Each resume builds a new helper and creates and opens the database, so the database file
     * exists before anything reads it; then it restores the scroll position. If currentPos is no
     * longer inside the list, for example 40 after a search left 12 rows, the list scrolls to the
     * top instead.
     */
    @Override
    protected void onResume() {
        preferencesOncreate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedListPos = preferencesOncreate.getInt("currentPos", 0);
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
            if (db!=null){
                db.close();
            }
        } catch (Exception e) {
            // Any failure while creating or opening the database stops the app with an Error
            // rather than letting it continue without data.
            throw new Error("Unable to create database");
        }
        if (listView!=null){
            if (listView.getCount() > currentPos){
                listView.setSelectionFromTop(currentPos,0);
            }else {
                listView.setSelectionFromTop(0,0);
            }
        }
        // adView is only created by the posted loadBanner call, so it can still be null at this
        // point, and the null check is needed.
        if (adView != null)
            adView.resume();
        super.onResume();
    }


    /**
     * Pauses the banner while the activity is hidden. The null check covers the time before
     * loadBanner has run.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Releases the banner when the activity ends; skipped if no banner was ever created.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * The theme is set before super.onCreate and setContentView so that the inflated layout takes
     * its colors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDarkTheme =  sharedPreferences.getBoolean("is_checked", false);
        if (mDarkTheme){
            setTheme(R.style.StatusColorDark);
        }else {
            setTheme(R.style.StatusColorLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        adContainerView = findViewById(R.id.ad_view_container);
        // Loading is posted to the container so it runs after layout. At that point getAdSize can
        // read the container's measured width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        db = new DatabaseHelper(this);
        try {
            // A failed open is only printed, and execution goes on to getWritableDatabase below.
            db.openDataBase();
        }catch (Exception e){
            e.printStackTrace();
        }


        // One writable handle serves whichever query block below matches the intent extras.
        sd = db.getWritableDatabase();

        extras = getIntent().getExtras();

        // Each extra key selects a fixed, inclusive _id range of dreams1. If extras is null or no
        // key matches, dreamAdapter and array stay null. When several keys are present, every
        // matching block runs, and the last one replaces the lists built by the earlier ones.
        if (extras != null){
            if (extras.containsKey("А_en")){
                // Every block follows the same steps: read the means column row by row into both
                // dreamAdapter and array. The array is sized from getCount, so both hold the same
                // entries in the same order.
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 0 AND 392;", null);
                dreamAdapter = new ArrayList<>();
                // On an empty result, isAfterLast is already true after moveToFirst, so the loop
                // adds nothing and array has length 0.
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    // The field i is the write index into array. It is reset to 0 after the loop,
                    // so the next matching block, or a later call, starts writing at index 0.
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("B_en")){
                // Same steps as the block above, over _id 393 to 648; only the range differs from
                // block to block.
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 393 AND 648;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("C_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 649 AND 1408;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("D_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 1409 AND 1583;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("E_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 1584 AND 1791;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("F_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 1792 AND 2002;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("G_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2003 AND 2127;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("H_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2128 AND 2181;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("I_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2182 AND 2265;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("J_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2266 AND 2333;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("K_en")){
                // This range covers only the ids 2334 to 2336, so the list holds at most three
                // entries.
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2334 AND 2336;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("L_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2337 AND 2479;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("M_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2480 AND 2703;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("N_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2704 AND 2758;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("O_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2759 AND 2856;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("P_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 2857 AND 3280;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("Q_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 3281 AND 3325;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("R_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 3326 AND 3535;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("S_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 3536 AND 3756;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("T_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 3757 AND 3982;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("U_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 3983 AND 4013;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("V_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 4014 AND 4169;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("X_en")){
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 4170 AND 4179;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }

            if (extras.containsKey("Z_en")){
                // Last key checked. If it is present, its rows replace the lists built by any
                // earlier matching block.
                cursor = sd.rawQuery("SELECT means FROM dreams1 WHERE _id BETWEEN 4180 AND 4200;", null);
                dreamAdapter = new ArrayList<>();
                cursor.moveToFirst();
                array = new String[cursor.getCount()];
                while (!cursor.isAfterLast()){
                    dreamAdapter.add(cursor.getString(cursor.getColumnIndex("means")));
                    meaning = cursor.getString(cursor.getColumnIndex("means"));
                    array[i++] = meaning;
                    cursor.moveToNext();
                }
                i = 0;
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }


        }

        // bsAdapter receives the working list built above. onQueryTextChange later clears and
        // refills that same list object, then re-attaches the adapter.
        bsAdapter = new baseAdapter(this, dreamAdapter);

        listView = findViewById(R.id.listView);
        emptyText = findViewById(R.id.emptyElement);

        // Message shown in place of the list when it has no rows, for example when a search
        // matches nothing.
        emptyText.setText(getString(R.string.no_res));


        listView.setAdapter(bsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 1000 ms of the last accepted tap are dropped, so a double tap opens
                // only one detail screen. A tap at 5000 ms is taken; one at 5600 ms gives 600 <
                // 1000 and returns.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The entry text is read from the tapped row's own view, so the detail screen gets
                // the entry as currently displayed, even after filtering has shifted row
                // positions.
                String listItem = ((TextView) view.findViewById(R.id.textDesc_list)).getText().toString();
                // currentPos is kept in the field for onResume and also stored as a string under
                // valueCurPos in the default preferences.
                currentPos = listView.getPositionForView(view);
                valueCurPos = String.valueOf(currentPos);

                listSizePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = listSizePrefs.edit();

                if(valueCurPos != null && !valueCurPos.isEmpty()) {
                    editor.putString("valueCurPos", valueCurPos);
                    editor.apply();
                }

                Intent intent = new Intent(EnList.this, DetailEN.class);
                // DetailEN receives the entry text under the extra name KEY.
                intent.putExtra("KEY",listItem);
                startActivity(intent);
            }
        });

        // With an empty view set, the ListView hides itself and shows emptyText whenever bsAdapter
        // reports no items.
        listView.setEmptyView(emptyText);
    }

    /**
     * Inflates the menu and attaches this activity to the search action view, which is what drives
     * onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.srch_fav_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.srch_view);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Returns true for every item, including ids it does not handle, so each selection is treated
     * as consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.favs:
                // checkDB runs synchronously first, so isThere reflects the favorites table at the
                // moment of the tap.
                checkDB();
                if (isThere >0) {
                    Intent favIntent = new Intent(EnList.this, EnFav.class);
                    startActivity(favIntent);
                } else {
                    // With no favorites, a message dialog is shown, and it closes itself after
                    // 2000 ms by clicking its OK button.
                    buildDialog(R.style.DialogThemeLeftLight, "No favorites yet");
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The user may already have closed the dialog; the isShowing check
                            // avoids clicking a dismissed dialog.
                            if (dialog.isShowing()) {
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                            }
                        }
                    };

                    // dialog is a shared field that each buildDialog call reassigns. Removing the
                    // pending runnable on dismissal stops a timer left over from a manually closed
                    // dialog from closing a later one early.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            handler.removeCallbacks(runnable);
                        }
                    });
                    handler.postDelayed(runnable, 2000);
                }
                break;
            case R.id.app_journal:
                Intent journalIntent = new Intent(EnList.this, JournalList.class);
                startActivity(journalIntent);
                break;
            case R.id.app_privacy:
                // Opens the page in whichever installed app handles ACTION_VIEW for that address.
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://policy-pages.example/privacy-policy.html"));
                startActivity(openURL);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering already happens on each
     * text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Shared write index for the loading loops in onCreate. meaning holds the text of the row
     * currently being copied.
     */
    int i = 0;
    String meaning;
    /**
     * The argument is not read. Re-attaching bsAdapter makes the ListView rebuild its rows from
     * the adapter's current data.
     */
    public void AppendList(ArrayList<String> fillArray) {
        listView.setAdapter(bsAdapter);
    }

    /**
     * Requires array to have been filled in onCreate. An entry is kept when it is at least as long
     * as the raw query and its lowercase form contains the trimmed lowercase query. The result is
     * returned in the order of array.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        String lowerText = newText.toLowerCase();
        textlength = newText.length();
        // Clearing first means an empty query, which has length 0 and is contained in every
        // string, refills the list with every entry of array.
        dreamAdapter.clear();
        for (int i = 0; i < array.length; i++) {
            // The length test uses the untrimmed query. With "ca", an entry "Cat" (3 ≥ 2) becomes
            // "cat", contains "ca", and is kept. With "ca " (length 3), the match is still on
            // "ca", but a two-letter entry "Ca" is skipped because 2 < 3.
            if (textlength <= array[i].length()) {
                if (array[i].toLowerCase().contains(lowerText.trim())) {
                    dreamAdapter.add(array[i]);
                }
            }
        }
        AppendList(dreamAdapter);
        return true;
    }


    /**
     * Sets isThere from the row count of the favorites table, using a fresh helper on the
     * application context.
     */
    public void checkDB() {
        db = new DatabaseHelper(getApplicationContext());
        try{
            sd = db.getWritableDatabase();
            // Only the row count matters here; no column values are read.
            cursor = sd.rawQuery("SELECT favo FROM favorites;", null);
            cursor.moveToFirst();
            if (cursor!=null) {
                if (cursor.getCount() > 0) {
                    isThere = 1;
                } else {
                    isThere = 0;
                }
                cursor.close();
                if (db!=null){
                    db.close();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The style argument is used only as the window animation style; the dialog theme comes from
     * mDarkTheme. The dialog is stored in the field so the auto-close runnable in
     * onOptionsItemSelected can reach it.
     */
    private void buildDialog(int style, String message) {
        /*
         * Custom Alert Dialog if there is no "favorites"
         * */
        if (mDarkTheme) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeLeftDark));
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeLeftLight));
        }
        builder.setTitle("");
        builder.setMessage(message);

        // With a null listener, OK simply dismisses the dialog, which also fires any
        // OnDismissListener the caller sets.
        builder.setNegativeButton("OK", null);

        dialog = builder.create();
        // The animation is set on the window attributes before show, so it is in place when the
        // window appears.
        dialog.getWindow().getAttributes().windowAnimations = style;
        dialog.show();
    }


    // Load and assign Adaptive Banner Ad view to an Ad view Container
    private void loadBanner() {
        // A new AdView is created on each call. removeAllViews keeps only this one banner in the
        // container.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // The request is sent before the listener is attached; the banner stays invisible until
        // onAdLoaded makes it visible, so no blank banner is drawn while the request is pending or
        // if it fails.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.INVISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


    // Adaptive banner size for the container width and the current orientation
    private AdSize getAdSize() {

        // Screen metrics supply the density and, if needed, a fallback width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Container width in pixels. It is 0 if layout has not run yet, in which case the full
        // screen width is used.
        float adWidthPixels = adContainerView.getWidth();

        if(adWidthPixels == 0){
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, which the adaptive size call expects: 1080 px at density 2.75
        // gives 392.7, truncated to 392 dp.
        int adWidth = (int)(adWidthPixels / density);

        // Returns a banner size whose height is chosen for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

}
