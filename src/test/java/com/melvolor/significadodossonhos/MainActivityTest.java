/*
 * Robolectric tests for MainActivity: the letter list and its badges, the double-tap guard, the
 * navigation drawer's rows, the night-mode switch applied on every screen, and how the drawer
 * interacts with the banner and the back key. Its static helpers, chiefly idle, move the main
 * looper on in virtual time, and the other test classes share them. drawerRow and clickDrawerItem
 * reach rows of the drawer's RecyclerView by adapter position.
 */
package com.melvolor.significadodossonhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then,
        // delayed ones included, so posted work runs at a point the test chooses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500); // past the one-second guard against double taps
        return activity;
    }

    static void setPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, so the value is stored before the next screen is built and
        // reads it.
        editor.commit();
    }

    static String preference(String key) {
        // Returns null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static View drawerRow(MainActivity activity, int position) {
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and layout is allowed to run first.
        items.scrollToPosition(position);
        idle(10);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer row at this position and gives the activity it starts. */
    static Intent clickDrawerItem(MainActivity activity, int position) {
        drawerRow(activity, position).performClick();
        idle(10);
        // Returns null when the tap starts no activity, as the favorites row does when nothing is
        // saved.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The animation a newly drawn letter row gives its badge. */
    static Object firstBadgeAnimation() {
        // A new MainActivity is built so the row reflects the current "state_anim". Calling
        // getView with no recycled view inflates a fresh row.
        ListView letters = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.listView);
        // A null result means the badge was given no animation.
        return letters.getAdapter().getView(0, null, letters).findViewById(R.id.image_view).getAnimation();
    }

    /** Runs the drawer's animation frames, as a drawn screen does. */
    static void runFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 120 frames of 16 ms, about two seconds, is long enough for the drawer's open or close to
        // finish. Drawing the decor view is what moves the drawer's animation on each frame.
        for (int frame = 0; frame < 120; frame++) {
            idle(16);
            decor.draw(canvas);
        }
    }

    static View banner(Activity activity) {
        // The banner is the first child of ad_view_container.
        return ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
    }

    @Test
    public void listsTheLettersWithBadgesAndOpensTheTappedLetter() {
        MainActivity activity = startMain();
        ListView letters = activity.findViewById(R.id.listView);
        // 24 letters with no W or Y, one row each.
        String[] expected = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "X", "Z"};
        String[] shown = new String[letters.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = (String) letters.getItemAtPosition(i);
        }
        assertEquals(Arrays.asList(expected), Arrays.asList(shown));
        ImageView badge = letters.getChildAt(0).findViewById(R.id.image_view);
        // Each row's image is a TextDrawable badge.
        assertTrue(badge.getDrawable() instanceof TextDrawable);

        shadowOf(letters).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnList.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("\u0410_en"));

        // Waiting past the one-second guard lets the tap on the last row, index 23, start EnList
        // with Z_en.
        idle(1500);
        shadowOf(letters).performItemClick(23);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("Z_en"));
    }

    @Test
    public void quickSecondTapOnALetterIsIgnored() {
        MainActivity activity = startMain();
        ListView letters = activity.findViewById(R.id.listView);
        // Two taps with no time between them: only the first, row 1 (B), starts an activity, and
        // the second is dropped.
        shadowOf(letters).performItemClick(1);
        shadowOf(letters).performItemClick(2);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("B_en"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void animationChoiceIsSavedAndAnimatesTheRows() {
        // Drawer row 5 opens RadioDialog. Choosing on saves "yes", finishes the dialog and gives a
        // new badge an animation, while choosing off saves "no" and leaves the badge without one.
        Intent dialogIntent = clickDrawerItem(startMain(), 5);
        assertEquals(RadioDialog.class.getName(), dialogIntent.getComponent().getClassName());

        RadioDialog dialog = Robolectric.buildActivity(RadioDialog.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.anim_on).performClick();
        assertEquals("yes", preference("state_anim"));
        assertTrue(dialog.isFinishing());
        assertNotNull(firstBadgeAnimation());

        dialog = Robolectric.buildActivity(RadioDialog.class).setup().get();
        dialog.findViewById(R.id.anim_off).performClick();
        assertEquals("no", preference("state_anim"));
        assertNull(firstBadgeAnimation());
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        // Drawer rows by position: 0 all-dreams search, 1 favorites, 2 journal, 3 rate, 4 share, 5
        // animation, 6 privacy, 7 buy, 8 the night switch.
        Intent search = clickDrawerItem(startMain(), 0);
        assertEquals(EnListAll.class.getName(), search.getComponent().getClassName());
        assertEquals("no", search.getStringExtra("str_radio"));
        assertEquals(JournalList.class.getName(), clickDrawerItem(startMain(), 2).getComponent().getClassName());
        assertEquals(BuyClass.class.getName(), clickDrawerItem(startMain(), 7).getComponent().getClassName());

        Intent share = clickDrawerItem(startMain(), 4);
        // Share wraps an ACTION_SEND whose text holds a Play Store link inside a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

        Intent privacy = clickDrawerItem(startMain(), 6);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privacy-policy.html"));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent market = clickDrawerItem(startMain(), 3);
        // The store app's market link is tried first.
        assertEquals("market://details?id=" + packageName, market.getDataString());

        // No store app: the same page opens in a browser.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, clickDrawerItem(startMain(), 3).getData());
    }

    @Test
    public void favoritesWithNoneSavedShowADialogThatClosesItself() {
        MainActivity activity = startMain();
        // With no favorites the row starts nothing and instead shows a dialog that closes itself
        // within 2.1 s.
        assertNull(clickDrawerItem(activity, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No favorites yet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        idle(2100);
        assertFalse(dialog.isShowing());

        FavoritesTest.addFavorites("Cat - A cat speaks of independence and hidden feelings.");
        assertEquals(EnFav.class.getName(), clickDrawerItem(startMain(), 1).getComponent().getClassName());
    }

    @Test
    public void nightSwitchSavesTheChoiceAndEveryScreenTakesIt() {
        MainActivity activity = startMain();
        // Turning the switch on saves "is_checked" as true and restarts MainActivity so it takes
        // the dark theme.
        drawerRow(activity, 8).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_checked", false));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Class<?>[] screens = {MainActivity.class, EnList.class, EnFav.class, DetailEN.class, EnListAll.class,
                JournalList.class, RadioDialog.class, BuyClass.class};
        // Every screen is built under both settings, and isLightTheme resolving to 0 means the
        // dark style was applied. The B_en extra gives EnList a letter to open.
        for (boolean dark : new boolean[]{true, false}) {
            setPreference("is_checked", dark);
            for (Class<?> screen : screens) {
                @SuppressWarnings("unchecked")
                Activity shown = Robolectric.buildActivity((Class<Activity>) screen, new Intent().putExtra("B_en", "B_en")).setup().get();
                TypedValue light = new TypedValue();
                shown.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
                assertEquals(screen.getSimpleName(), dark, light.data == 0);
            }
        }
    }

    @Test
    public void drawerOpensFromTheToolbarHidesTheBannerAndBackClosesItFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(10);
        assertEquals(View.VISIBLE, banner(activity).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button, the toolbar's ImageButton child, opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        runFrames(activity);
        DrawerLayout drawerLayout = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        assertTrue(drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
        // An open drawer hides the banner.
        assertEquals(View.GONE, banner(activity).getVisibility());

        // The open drawer survives recreation.
        MainActivity recreated = controller.recreate().get();
        runFrames(recreated);
        drawerLayout = recreated.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        assertTrue(drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));

        // The first back press closes the drawer and brings the banner back without finishing.
        // Only the second back press finishes the activity.
        recreated.onBackPressed();
        runFrames(recreated);
        assertFalse(drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
        assertFalse(recreated.isFinishing());
        assertEquals(View.VISIBLE, banner(recreated).getVisibility());
        recreated.onBackPressed();
        assertTrue(recreated.isFinishing());
    }
}
