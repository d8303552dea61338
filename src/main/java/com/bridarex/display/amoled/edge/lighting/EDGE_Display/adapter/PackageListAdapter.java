/*
 * Shows app rows from the package_list table in a RecyclerView and lets the user flip each row's
 * STATUS between 0 and 1. The adapter keeps the list it was given and a PackageDatabase built from
 * the constructor's context. Each click writes the new STATUS to the table first. Only when that
 * update touches a row does it mirror the change into the in-memory PackageInfo, redraw the row
 * and call the ToggleListener. STATUS 0 draws the checked box and any other value the unchecked
 * one, both when binding and when handling a click.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.database.PackageDatabase;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo;
import com.bridarex.display.amoled.edge.lighting.R;

import java.util.ArrayList;

public final class PackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and held by reference, so it is the caller's own list. Rows added or changed outside
     * the adapter need a notify call before they show.
     */
    public ArrayList<PackageInfo> packages;
    ToggleListener listener;
    PackageDatabase database;

    @Override
    public final int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return packages != null ? packages.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PackageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.package_list_holder, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
        PackageInfo packageInfo = packages.get(position);
        packageViewHolder.name.setText(packageInfo.name);
        packageViewHolder.icon.setBackground(packageInfo.icon);
        // The tag ends as "Checked" whatever the status, and only the background differs. For
        // example, status 0 draws ic_check_box_black_24dp and status 1 draws ic_uncheck.
        packageViewHolder.toggle.setTag(null);
        packageViewHolder.toggle.setBackgroundResource(packageInfo.status == 0 ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_uncheck);
        packageViewHolder.toggle.setTag("Checked");
    }

    public PackageListAdapter(Context context, ArrayList<PackageInfo> packages, ToggleListener listener) {
        this.packages = packages;
        this.listener = listener;
        this.database = new PackageDatabase(context);
    }

    final class PackageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView toggle;

        PackageViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.appIcon);
            this.name = (TextView) view.findViewById(R.id.appName);
            this.toggle = (ImageView) view.findViewById(R.id.switchClick);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read at click time rather than bind time, so it follows rows
                    // that moved after binding.
                    PackageInfo packageInfo = packages.get(getAdapterPosition());
                    PackageDatabase database = PackageListAdapter.this.database;
                    // Turns 0 into 1 and any other value into 0; for example, status 0 writes
                    // STATUS 1.
                    int newStatus = packageInfo.status == 0 ? 1 : 0;
                    int id = packageInfo.id;
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("STATUS", Integer.valueOf(newStatus));
                    // Matches on ID and returns the number of rows changed. A result of 0 means no
                    // row has that ID, and then nothing below runs and the list stays as it was.
                    long status = writableDatabase.update("package_list", values, "ID=?", new String[]{String.valueOf(id)});
                    // The database is closed right after the write; the helper opens it again on
                    // the next getWritableDatabase call.
                    writableDatabase.close();
                    if (status > 0) {
                        // Branches on the old in-memory status. With status 0 the row becomes 1
                        // and the icon turns to ic_uncheck; with status 1 the reverse happens.
                        if (packageInfo.status == 0) {
                            packageInfo.status = 1;
                            listener.onUnselected();
                        } else {
                            packageInfo.status = 0;
                            listener.onSelected();
                        }
                        packages.set(getAdapterPosition(), packageInfo);
                        // tell the adapter's observers that this row changed
                        PackageListAdapter.this.notifyItemChanged(getAdapterPosition());
                        // Sets the icon directly as well, so the tapped view changes before the
                        // rebind from notifyItemChanged runs.
                        toggle.setBackgroundResource(packageInfo.status == 0 ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_uncheck);
                    }
                }
            });
        }
    }

    /**
     * Called after a toggle has been stored. onUnselected runs when STATUS becomes 1 and onSelected
     * when it becomes 0.
     */
    public interface ToggleListener {
        void onSelected();

        void onUnselected();
    }
}
