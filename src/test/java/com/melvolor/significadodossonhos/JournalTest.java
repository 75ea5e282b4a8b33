/*
 * Robolectric tests for JournalList. Entries written through the text field and save button must
 * survive closing and reopening the screen and come back newest first with a date stamp, and
 * whitespace-only text must be refused.
 */
package com.melvolor.significadodossonhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    static void write(JournalList journal, String text) {
        ((EditText) journal.findViewById(R.id.journal_text)).setText(text);
        journal.findViewById(R.id.journal_save).performClick();
    }

    static String entryAt(ListView entries, int position) {
        // The list item is the adapter's Cursor moved to that row. Column 2 is entry and column 1
        // is written, in the order JournalList selects them.
        return ((Cursor) entries.getItemAtPosition(position)).getString(2);
    }

    @Test
    public void entriesAreKeptNewestFirstWithTheirDate() {
        ActivityController<JournalList> controller = Robolectric.buildActivity(JournalList.class).setup();
        write(controller.get(), "Flew over the sea");
        write(controller.get(), "Met an old friend");
        // Destroying the first screen closes its database, so the reopened screen must read both
        // rows back from the file.
        controller.pause().stop().destroy();

        JournalList reopened = Robolectric.buildActivity(JournalList.class).setup().get();
        ListView entries = reopened.findViewById(R.id.journal_entries);
        assertEquals(2, entries.getCount());
        assertEquals("Met an old friend", entryAt(entries, 0));
        assertEquals("Flew over the sea", entryAt(entries, 1));
        // The newest row's stamp must be a four-digit year followed by two-digit month, day, hours
        // and minutes, as JournalList formats it.
        assertTrue(((Cursor) entries.getItemAtPosition(0)).getString(1).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void emptyEntryIsRefused() {
        JournalList journal = Robolectric.buildActivity(JournalList.class).setup().get();
        write(journal, "   ");
        assertEquals("Write your dream first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) journal.findViewById(R.id.journal_entries)).getCount());
    }
}
