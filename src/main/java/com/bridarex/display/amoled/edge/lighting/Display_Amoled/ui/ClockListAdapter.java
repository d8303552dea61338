/*
 * Feeds a list of clock previews. For each position it inflates content_clock_adapter and hands
 * its linear_clocklist container, with the position and context, to one shared ClockListModel,
 * which fills it in. The adapter keeps no per-row data, so getItem yields null and only the
 * position identifies a row.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ClockListModel;
import com.bridarex.display.amoled.edge.lighting.R;

/**
 * Shows 23 clock previews, positions 0 to 22, each built by ClockListModel.showStyle.
 */
public final class ClockListAdapter extends BaseAdapter {
    private Context context;
    /**
     * A single instance serves every row, so anything showStyle keeps between calls is shared
     * across rows.
     */
    private ClockListModel model;
    private int itemCount;
    private LayoutInflater inflater;

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public ClockListAdapter(Context context) {
        this.context = context;
        model = new ClockListModel();
        // getCount returns this, which is what limits the positions passed to showStyle.
        itemCount = 23;
        // Fetched once here and reused by every getView call.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return itemCount;
    }

    /**
     * A new row is inflated on every call, so showStyle always gets a new linear_clocklist
     * rather than a reused one.
     */
    public final View getView(int position, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.content_clock_adapter, null);
        LinearLayout clocklist = view.findViewById(R.id.linear_clocklist);
        model.showStyle(position, clocklist, this.context);
        return view;
    }
}
