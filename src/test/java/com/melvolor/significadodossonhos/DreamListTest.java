/*
 * Robolectric tests for the dream lists: EnList opened on one letter, the search field in its
 * action bar, taps that open DetailEN, the overflow menu, the all-dreams search reached from
 * MainActivity, and the ad banner on each list screen. search and openLetter are shared helpers
 * that FavoritesTest also uses. Each test starts from a new application and so from a fresh copy
 * of the database.
 */
package com.melvolor.significadodossonhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DreamListTest {

    /** Types the query into the action bar's search field. */
    static void search(Activity activity, String query) {
        // R.id.action_bar is the AppCompat toolbar that holds the options menu, where the search
        // item's SearchView lives.
        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        SearchView searchView = (SearchView) actionBar.getMenu().findItem(R.id.srch_view).getActionView();
        // Passing false sets the text without submitting it, so only the text-change listener runs
        // the filter. The 10 ms idle lets that filter publish its result.
        searchView.setQuery(query, false);
        MainActivityTest.idle(10);
    }

    static EnList openLetter(String key) {
        // The letter key serves as both the extra's name and its value.
        EnList activity = Robolectric.buildActivity(EnList.class, new Intent().putExtra(key, key)).setup().get();
        // 1.5 s of looper time lets work the screen posts while opening run before the test
        // touches it.
        MainActivityTest.idle(1500);
        return activity;
    }

    @Test
    public void eachLetterListsJustItsOwnDreams() {
        // The list has no W or Y, matching the 24 rows of MainActivity.
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "X", "Z"};
        for (String letter : letters) {
            String key = (letter.equals("A") ? "\u0410" : letter) + "_en";
            List<String> shown = FavoritesTest.shown(openLetter(key).findViewById(R.id.listView));
            // Each letter must show at least two dreams, and every shown row must begin with that
            // same capital letter.
            assertTrue(letter, shown.size() >= 2);
            for (String dream : shown) {
                assertTrue(letter + ": " + dream, dream.startsWith(letter));
            }
        }
    }

    @Test
    public void searchNarrowsTheLetterAndShowsNoResultsForAnUnknownWord() {
        EnList activity = openLetter("C_en");
        ListView list = activity.findViewById(R.id.listView);
        // C holds three dreams. The query "castle" narrows them to the one starting with Castle,
        // so matching ignores case.
        assertEquals(3, list.getCount());
        search(activity, "castle");
        assertEquals(1, list.getCount());
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("Castle"));

        search(activity, "unicorn");
        // A query with no match empties the list and shows the emptyElement view with "No
        // results".
        assertEquals(0, list.getCount());
        TextView empty = activity.findViewById(R.id.emptyElement);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results", empty.getText().toString());

        search(activity, "");
        // An empty query brings all three back, so filtering starts from the full set, not from
        // the narrowed one.
        assertEquals(3, list.getCount());
    }

    @Test
    public void tappedDreamOpensItsDetail() {
        EnList activity = openLetter("O_en");
        ListView list = activity.findViewById(R.id.listView);
        // Tapping row 1 must start DetailEN carrying that row's text as "KEY".
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailEN.class.getName(), detail.getComponent().getClassName());
        assertEquals(list.getItemAtPosition(1), detail.getStringExtra("KEY"));
    }

    @Test
    public void menuOpensFavoritesJournalAndPrivacy() {
        EnList activity = openLetter("B_en");
        shadowOf(activity).clickMenuItem(R.id.favs);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no favorites saved, the menu shows a message dialog instead of a screen, and the
        // dialog closes itself within 2.1 s.
        assertEquals("No favorites yet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MainActivityTest.idle(2100);
        assertFalse(dialog.isShowing());

        // Once a favorite exists, the same item starts EnFav. Journal and privacy are then checked
        // from both EnList's menu and EnFav's menu.
        FavoritesTest.addFavorites(FavoritesTest.ZOO);
        shadowOf(activity).clickMenuItem(R.id.favs);
        assertEquals(EnFav.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.app_journal);
        assertEquals(JournalList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.app_privacy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        EnFav favorites = FavoritesTest.openFavorites();
        shadowOf(favorites).clickMenuItem(R.id.app_journal);
        assertEquals(JournalList.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        shadowOf(favorites).clickMenuItem(R.id.app_privacy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(favorites).getNextStartedActivity().getAction());
    }

    @Test
    public void searchAllListsEveryDreamFromTheToolbar() {
        MainActivity main = MainActivityTest.startMain();
        shadowOf(main).clickMenuItem(R.id.srch_all);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EnSrch.class.getName(), intent.getComponent().getClassName());

        EnSrch activity = Robolectric.buildActivity(EnSrch.class, intent).setup().get();
        MainActivityTest.idle(1500);
        ListView list = activity.findViewById(R.id.listView);
        // 71 rows is the whole dreams1 table. "mountain" leaves one row, and "ocean" puts an Ocean
        // entry first.
        assertEquals(71, list.getCount());
        search(activity, "mountain");
        assertEquals(1, list.getCount());
        search(activity, "unicorn");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyElement).getVisibility());
        search(activity, "ocean");
        shadowOf(list).performItemClick(0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("KEY").startsWith("Ocean"));
    }

    @Test
    public void everyScreenShowsItsBannerOnceLoaded() {
        Class<?>[] screens = {EnList.class, EnFav.class, EnListAll.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<Activity>) screen, new Intent().putExtra("B_en", "B_en")).setup().get();
            MainActivityTest.idle(10);
            assertEquals(screen.getSimpleName(), View.VISIBLE, MainActivityTest.banner(shown).getVisibility());
        }
    }
}
