/*
 * Loads every means value of dreams1, in _id order, into EnList's dreamAdapter list and array
 * before handing control to EnList's onCreate.
 */
package com.melvolor.significadodossonhos;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The search over every dream: EnList's screen with all of dreams1 instead of one letter's range.
 */
public class EnListAll extends EnList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before EnList.onCreate, which keeps them when the intent names no letter.
        DatabaseHelper helper = new DatabaseHelper(this);
        // The cursor and helper are closed before super.onCreate, so nothing from this query stays
        // open while the screen runs.
        Cursor all = helper.getWritableDatabase().rawQuery("SELECT means FROM dreams1 ORDER BY _id;", null);
        dreamAdapter = new ArrayList<>();
        while (all.moveToNext()) {
            dreamAdapter.add(all.getString(0));
        }
        all.close();
        helper.close();
        array = dreamAdapter.toArray(new String[0]);
        super.onCreate(savedInstanceState);
    }
}
