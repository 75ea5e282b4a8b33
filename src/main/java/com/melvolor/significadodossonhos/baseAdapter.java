/*
 * Adapts a list of strings to rows inflated from text_list, one string per row. It holds the list
 * it was given by reference, so changes the screens make to that list show after
 * notifyDataSetChanged. removeItems and removeAllItems change the list and notify on their own.
 */
package com.melvolor.significadodossonhos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the very list it is given, one text row each: the screens clear, refill and filter that
 * list in place and then call notifyDataSetChanged.
 */
public class baseAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items;

    public baseAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused and only its text is reset, so every row must set its text
        // here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.text_list, parent, false);
        }
        ((TextView) view.findViewById(R.id.textDesc_list)).setText(items.get(position));
        return view;
    }

    /** Takes the given entries out of the shown list. */
    public void removeItems(List<String> selection) {
        // removeAll takes out every equal string, so duplicates of a selected entry go too.
        items.removeAll(selection);
        notifyDataSetChanged();
    }

    /** Empties the shown list. */
    public void removeAllItems(List<String> selection) {
        items.clear();
        // Without this notification the ListView would keep drawing the rows it had before.
        notifyDataSetChanged();
    }
}
