/*
 * Shows the saved favorites from the SQLite favorites table as a list that the user can filter by
 * text, open in DetailEN, or prune through a contextual action bar, with an adaptive banner ad
 * underneath. onResume reloads the favo column into two places: dreamAdapter, the list the adapter
 * displays, and array, the snapshot that searches filter against. Search and deletion then change
 * dreamAdapter in place and refresh the view. Deletions go to the table and to array together, so
 * later searches only match rows that are still stored. The ad view and database helper are
 * resumed, paused and closed along with the activity.
 */
package com.melvolor.significadodossonhos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnFav extends AppCompatActivity implements SearchView.OnQueryTextListener {

    AlertDialog.Builder builder;
    DatabaseHelper db;
    /**
     * Length of the raw query, untrimmed; entries shorter than this are skipped by the search
     * filter.
     */
    int textLength = 0;
    SharedPreferences preferencesOncreate;
    /**
     * Position of the last tapped row, used by onResume to scroll back to it.
     */
    int currentPos;
    private FrameLayout adContainerView;
    AdView adView;
    Cursor cursor;
    int i;
    int savedListPos;
    boolean mDarkTheme;
    baseAdapter bsAdapter;
    ListView listView;
    /**
     * Snapshot of every favorite loaded from the table; searches filter this, not dreamAdapter, so
     * clearing the query restores all entries.
     */
    String[] array;
    String valRadio;
    /**
     * Backing list shared with bsAdapter; it is cleared and refilled in place so the adapter sees
     * each change.
     */
    ArrayList<String> dreamAdapter;
    SQLiteDatabase sd;
    /**
     * Texts of the rows checked in action mode; deletion works from these values, not from
     * positions.
     */
    List<String> userSelection = new ArrayList<>();
    Bundle extras;
    TextView emptyText;
    String meaning;
    SharedPreferences sharedPreferences;
    ArrayList<String> tempArray;
    String valueCurPos;
    /**
     * Time of the last accepted row tap, in elapsedRealtime milliseconds, for debouncing.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onResume() {
        preferencesOncreate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedListPos = preferencesOncreate.getInt("currentPos", 0);

        // Cleared first so returning to the activity replaces the list instead of appending the
        // same rows again.
        dreamAdapter.clear();

        cursor = sd.rawQuery("SELECT favo FROM favorites;", null);
        cursor.moveToFirst();

        // Sized to the row count; for an empty table moveToFirst fails, isAfterLast is true, and
        // the loop is skipped, leaving a zero-length array.
        array = new String[cursor.getCount()];
        for (i = 0; !cursor.isAfterLast(); i++) {
            dreamAdapter.add(cursor.getString(cursor.getColumnIndex("favo")));
            meaning = cursor.getString(cursor.getColumnIndex("favo"));
            array[i] = meaning;
            cursor.moveToNext();
        }

        cursor.close();

        // The adapter holds the same list object, so it must be told after the in-place refill.
        bsAdapter.notifyDataSetChanged();


        if (listView != null) {
            // Example: currentPos 5 with only 3 rows left after deletions scrolls to the top
            // instead of past the end.
            if (listView.getCount() > currentPos) {
                listView.setSelectionFromTop(currentPos, 0);
            } else {
                listView.setSelectionFromTop(0, 0);
            }
        }

        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is read and applied before super.onCreate so the inflated views pick it up.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDarkTheme = sharedPreferences.getBoolean("is_checked", false);

        // Set the view theme according to the value from the preferences
        if (mDarkTheme) {
            setTheme(R.style.StatusColorDark);
        } else {
            setTheme(R.style.StatusColorLight);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        adContainerView = findViewById(R.id.ad_view_container);
// Post in the parent's message queue to make sure the parent
// lays out its children before the banner reads its width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });




        db = new DatabaseHelper(this);
        // One writable connection serves both the reads and the deletes; it is closed through db
        // in onDestroy.
        sd = db.getWritableDatabase();

        extras = getIntent().getExtras();
        if (extras != null) {
            valRadio = extras.getString("str_radio");
        }


        cursor =  sd.rawQuery("SELECT favo FROM favorites;", null);

        dreamAdapter = new ArrayList<>();
        tempArray = new ArrayList<>();
        cursor.moveToFirst();

        array = new String[cursor.getCount()];
        // Here dreamAdapter is cleared on every pass, so it ends holding at most the last row,
        // while array gets every row; onResume, which follows onCreate, refills dreamAdapter with
        // all rows.
        for (i = 0; !cursor.isAfterLast(); i++) {
            dreamAdapter.clear();
            dreamAdapter.add(cursor.getString(cursor.getColumnIndex("favo")));
            meaning = cursor.getString(cursor.getColumnIndex("favo"));
            array[i] = meaning;
            cursor.moveToNext();
        }
        cursor.close();

        // The adapter wraps dreamAdapter itself, so later clear and add calls on that list are
        // what it shows.
        bsAdapter = new baseAdapter(this, dreamAdapter);

        listView = findViewById(R.id.listView);
        listView.setMultiChoiceModeListener(multiListener);
        // Modal multiple choice makes a long press start an action mode driven by multiListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);


        emptyText = findViewById(R.id.emptyElement);

        // Shown through setEmptyView whenever the adapter has no rows, either because no favorites
        // exist or because a search matched nothing.
        emptyText.setText(getString(R.string.no_res));

        listView.setAdapter(bsAdapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps within one second of the last accepted tap are ignored, so a double tap
                // opens DetailEN once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The title is read from the tapped row's own text view, so it matches what is
                // shown even while the list is filtered.
                String titleDesc = ((TextView) view.findViewById(R.id.textDesc_list)).getText().toString();

                currentPos = listView.getPositionForView(view);
                valueCurPos = String.valueOf(currentPos);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();

                // Stored as a string under valueCurPos, not as an int.
                if (valueCurPos != null && !valueCurPos.isEmpty()){
                    editor.putString("valueCurPos", valueCurPos);
                    editor.apply();
                }

                Intent intent = new Intent(EnFav.this, DetailEN.class);

                intent.putExtra("KEY", titleDesc);

                startActivity(intent);
            }
        });

        listView.setEmptyView(emptyText);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav_menu, menu);

        // Initialize the menu item for searching
        MenuItem myActionMenuItem = menu.findItem(R.id.srch_view);
        // The search field is the action view of the menu item, and its text changes come back to
        // onQueryTextChange.
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.app_journal:

                Intent intent = new Intent(this, JournalList.class);
                startActivity(intent);
                break;

            case R.id.app_privacy:

                Intent brow = new Intent(Intent.ACTION_VIEW);
                brow.setData(Uri.parse("https://privacy-policy.example/privacy-policy.html"));
                startActivity(brow);
                break;

        }
        // Returns true for every item, handled or not.
        return true;
    }

    public void AppendList(ArrayList<String> str) {

        // Setting the same adapter again makes the ListView redraw from dreamAdapter's current
        // contents.
        listView.setAdapter(bsAdapter);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Example: typing "Cat" becomes "cat" and keeps "Black cats" and "Cat" but not "Dog". The
        // length check uses the untrimmed query, so trailing spaces can exclude short entries.
        String userInput = s.toLowerCase();
        textLength = s.length();
        dreamAdapter.clear();

        for (int i = 0; i < array.length; i++) {
            if (textLength <= array[i].length()) {
                if (array[i].toLowerCase().contains(userInput.trim())) {
                    dreamAdapter.add(array[i]);
                }
            }
        }

        AppendList(dreamAdapter);

        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    public void removeItems(List<String> userSelection) {
        for (String item : userSelection) {
            // Bound as a parameter, so the text is matched literally; every row with the same text
            // is deleted.
            sd.execSQL("DELETE FROM favorites WHERE favo = ? ", new String[]{item});
        }
        // The search source drops the deleted entries too, so a later search can't bring them back.
        List<String> kept = new ArrayList<>(Arrays.asList(array));
        // removeAll drops every equal entry, matching the DELETE above.
        kept.removeAll(userSelection);
        array = kept.toArray(new String[0]);
    }

    public void deleteTable(){

        // Empties the whole table, not only the rows currently visible under a filter, and clears
        // the search source to match.
        sd.execSQL("DELETE FROM favorites");
        array = new String[0];
    }

    AbsListView.MultiChoiceModeListener multiListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            //when pressed multiple selection.
            if (userSelection.contains(dreamAdapter.get(position))) {
                userSelection.remove(dreamAdapter.get(position));

            } else {
                userSelection.add(dreamAdapter.get(position));

            }

            // The action bar title shows how many entries are selected.
            mode.setTitle("" + userSelection.size());

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Inflate the menu for the CAB
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.action_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False means the menu needs no update after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.trash_all: {
                    userSelection.addAll(dreamAdapter);
                    // On an ArrayList, addAll returns true whenever dreamAdapter is non-empty, so
                    // the confirmation is only shown when there is something to delete.
                    if (userSelection.addAll(dreamAdapter)) {
                        builder = new AlertDialog.Builder(EnFav.this);
                        builder.setTitle(getResources().getString(R.string.title_cab_dialog));
                        builder.setMessage(getResources().getString(R.string.cab_quest));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.cab_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The adapter is emptied, then the table, then the mode ends;
                                // mode.finish triggers onDestroyActionMode, which clears
                                // userSelection, so it has to come last.
                                bsAdapter.removeAllItems(userSelection);
                                deleteTable();
                                mode.finish();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cab_canc), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                mode.finish();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                    break;
                }

                case R.id.trash_view: {

                    // One or no selected entries gets the singular confirmation text; two or more
                    // get the plural one.
                    if (userSelection.size()<=1){

                        builder = new AlertDialog.Builder(EnFav.this);
                        builder.setTitle(getResources().getString(R.string.title_cab_delete));
                        builder.setMessage(getResources().getString(R.string.cab_quest_del_one));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.cab_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both removals read userSelection, so they run before mode.finish
                                // clears it.
                                bsAdapter.removeItems(userSelection);
                                removeItems(userSelection);
                                mode.finish();
                            }
                        });

                    }else {

                        builder = new AlertDialog.Builder(EnFav.this);
                        builder.setTitle(getResources().getString(R.string.title_cab_delete));
                        builder.setMessage(getResources().getString(R.string.cab_quest_del));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.cab_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                bsAdapter.removeItems(userSelection);
                                removeItems(userSelection);
                                mode.finish();
                            }
                        });
                    }

                    // Cancelling only closes the dialog; the action mode and its selection stay
                    // active. setCancelable(false) means the user must choose a button.
                    builder.setNegativeButton(getResources().getString(R.string.cab_canc), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing here resets the selection whenever the action mode ends, whether after a
            // delete or a dismiss.
            userSelection.clear();
        }
    };

    private void loadBanner() {
        // A new AdView replaces whatever the container held, so running this again does not stack
        // banners.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
// Request an anchored adaptive banner sized to the container width.

        AdSize adSize = getAdSize();
// Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);


        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

// Start loading the ad.
        adView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded makes it visible, so its space is kept but no
        // blank ad is shown.
        adView.setVisibility(View.INVISIBLE);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0)
            adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp. Example: a 1080 px wide container at density 2.625 gives 411 dp
        // after truncation.
        int adWidth = (int) (adWidthPixels / density);

        // Height comes from the ad library for the current orientation and this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }







}
