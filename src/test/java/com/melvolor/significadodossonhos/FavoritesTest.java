/*
 * Robolectric tests for the favorites table and the EnFav screen: adding from DetailEN, searching,
 * and deleting one, several or all entries through the list's multi-choice action mode and its
 * confirm dialogs. The helpers write rows straight into the table, read them back sorted, and read
 * the rows a ListView shows. Others simulate a long press with raw touch events and press an
 * action item on the active selection. DreamListTest and MainActivityTest reuse several of these
 * helpers.
 */
package com.melvolor.significadodossonhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * The three entries sort as CAT, OWL, ZOO, the order savedFavorites returns, so its result can
     * be compared with List.of directly.
     */
    static final String CAT = "Cat - A cat speaks of independence and hidden feelings.";
    static final String OWL = "Owl - An owl stands for wisdom and quiet watching.";
    static final String ZOO = "Zoo - A zoo means a crowded, noisy time ahead.";

    static void addFavorites(String... entries) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String entry : entries) {
            // One plain INSERT per entry. getWritableDatabase hands back the same open database
            // each time until close.
            helper.getWritableDatabase().execSQL("INSERT INTO favorites (favo) VALUES (?)", new Object[]{entry});
        }
        helper.close();
    }

    static List<String> savedFavorites() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> saved = new ArrayList<>();
        // Sorting by favo keeps the check independent of insertion or deletion order.
        // try-with-resources closes the cursor before the helper is closed.
        try (Cursor rows = db.rawQuery("SELECT favo FROM favorites ORDER BY favo", null)) {
            while (rows.moveToNext()) {
                saved.add(rows.getString(0));
            }
        }
        helper.close();
        return saved;
    }

    static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads through the adapter, so it sees the filtered list a search has left rather
            // than the table.
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    static EnFav openFavorites() {
        EnFav activity = Robolectric.buildActivity(EnFav.class).setup().get();
        MainActivityTest.idle(10);
        return activity;
    }

    /** Holds a finger on the row past the long-press time. */
    static void longPress(ListView list, int position) {
        // getChildAt counts visible rows, so position matches the adapter position only while the
        // list sits at its top, as these short lists do.
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time, so the list takes them as a single gesture. The 1000 ms
        // between them is past the platform long-press timeout, so the press starts the
        // multi-choice action mode.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        MainActivityTest.idle(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        MainActivityTest.idle(10);
    }

    /** Presses an item of the selection's action bar and gives the confirm dialog it opens. */
    static AlertDialog pressAction(EnFav activity, int itemId) {
        // ListView has no public getter for the action mode a long press starts in multi-choice
        // mode, so the private mChoiceActionMode field is read by reflection. The item click then
        // goes straight to EnFav's multiListener, as a tap on the action bar would send it.
        ActionMode mode = ReflectionHelpers.getField(activity.listView, "mChoiceActionMode");
        activity.multiListener.onActionItemClicked(mode, mode.getMenu().findItem(itemId));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void favoriteAddedFromTheDetailShowsInFavorites() {
        DetailEN detail = Robolectric.buildActivity(DetailEN.class,
                new android.content.Intent().putExtra("KEY", OWL)).setup().get();
        assertEquals(OWL, ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
        detail.findViewById(R.id.add_fav).performClick();
        // Relies on the test's fresh database, so the favorites screen shows OWL alone.
        assertEquals("Added to favorites", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ListView list = openFavorites().findViewById(R.id.listView);
        assertEquals(List.of(OWL), shown(list));
    }

    @Test
    public void searchFiltersFavoritesAndTapOpensTheDetail() {
        addFavorites(CAT, OWL, ZOO);
        EnFav activity = openFavorites();
        ListView list = activity.findViewById(R.id.listView);
        DreamListTest.search(activity, "owl");
        assertEquals(List.of(OWL), shown(list));

        MainActivityTest.idle(1500);
        shadowOf(list).performItemClick(0);
        assertEquals(OWL, shadowOf(activity).getNextStartedActivity().getStringExtra("KEY"));
    }

    @Test
    public void deletingOneAsksThenRemovesItFromListAndTable() {
        addFavorites(CAT, OWL, ZOO);
        EnFav activity = openFavorites();
        ListView list = activity.listView;
        // Long-pressing the middle row selects OWL only. Confirming deletes it from both the shown
        // list and the table, and a later search for "owl" finds nothing, so the filter's source
        // list lost it too.
        longPress(list, 1);
        assertEquals(1, list.getCheckedItemCount());

        AlertDialog dialog = pressAction(activity, R.id.trash_view);
        assertEquals("Delete this favorite?", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle(10);
        assertEquals(List.of(CAT, ZOO), shown(list));
        assertEquals(List.of(CAT, ZOO), savedFavorites());
        DreamListTest.search(activity, "owl");
        assertEquals(0, list.getCount());
    }

    @Test
    public void deletingSeveralAsksThenRemovesThemAndCancelKeepsThem() {
        addFavorites(CAT, OWL, ZOO);
        EnFav activity = openFavorites();
        ListView list = activity.listView;
        longPress(list, 0);
        // Once the long press has started the action mode, a plain tap on row 2 adds ZOO to the
        // selection instead of opening it, which selects CAT and ZOO.
        shadowOf(list).performItemClick(2);
        assertEquals(2, list.getCheckedItemCount());

        AlertDialog dialog = pressAction(activity, R.id.trash_view);
        // Two selected rows get the plural message. The negative button leaves all three rows in
        // the table and keeps the action mode open, so a second press on trash_view still works.
        assertEquals("Delete the selected favorites?", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainActivityTest.idle(10);
        assertEquals(3, savedFavorites().size());

        pressAction(activity, R.id.trash_view).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle(10);
        assertEquals(List.of(OWL), shown(list));
        assertEquals(List.of(OWL), savedFavorites());
    }

    @Test
    public void deletingAllAsksThenEmptiesListAndTable() {
        addFavorites(CAT, OWL, ZOO);
        EnFav activity = openFavorites();
        ListView list = activity.listView;
        // Only CAT is visible and selected, yet trash_all empties the whole table, and clearing
        // the search afterwards still shows no rows.
        DreamListTest.search(activity, "cat");
        longPress(list, 0);

        AlertDialog dialog = pressAction(activity, R.id.trash_all);
        assertEquals("Delete all favorites?", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle(10);
        assertEquals(0, list.getCount());
        assertTrue(savedFavorites().isEmpty());
        DreamListTest.search(activity, "");
        assertEquals(0, list.getCount());
    }
}
