/*
 * Shows one grid cell per AppInfo in the list given to the constructor, each a new
 * content_grid_noti layout whose img_noti shows that app's icon tinted white. getCount, getItem
 * and getItemId read that list directly, so positions follow its order.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridarex.display.amoled.edge.lighting.R;

import java.util.List;

public final class AppGridAdapter extends BaseAdapter {
    private List<AppInfo> items;

    public AppGridAdapter(List<AppInfo> list) {
        // Keeps the caller's reference rather than a copy, and every other method reads from it on
        // each call.
        items = list;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates with a null parent on every call and ignores the recycled view, so no cell is
        // ever reused.
        View inflate = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.content_grid_noti, null);
        ImageView imageView = inflate.findViewById(R.id.img_noti);
        // Hides the icon for this one package; a null packageName would throw a
        // NullPointerException here.
        if (items.get(i).packageName.equals("com.sink.apps.always.on.display.amoled")) {
            imageView.setVisibility(View.GONE);
        } else {
            try {
                // A null icon leaves img_noti showing whatever the layout sets.
                if (items.get(i).icon != null) {
                    imageView.setImageBitmap((this.items.get(i)).icon);
                    // SRC_ATOP paints the icon's visible pixels white while keeping its outline.
                    imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inflate;
    }
}
