/*
 * Lists missed calls, one row per entry, showing the key (the number) and the value (the time)
 * with a close button that deletes that entry. The source string picks the backing list: "SideBar"
 * reads ClockFragment.missedCalls and any other value reads OverlayFragment.callList. Both are
 * static lists owned by those fragments, so the adapter keeps no data of its own and always shows
 * their current contents.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.R;

final class CallListAdapter extends RecyclerView.Adapter {
    Context context;
    String source;

    public CallListAdapter(Activity activity, String source) {
        context = activity;
        this.source = source;
    }

    @Override
    public final int getItemCount() {
        // The comparison is exact and case-sensitive. getItemCount, onBindViewHolder and the close
        // handler must pick the same list, or positions would index a list of a different size.
        if (source.equals("SideBar"))
            return ClockFragment.missedCalls.size();
        else
            return OverlayFragment.callList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_list_adapter, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CallViewHolder callviewHolder = (CallViewHolder) holder;

        if (source.equals("SideBar")) {
            callviewHolder.bodyText.setText(ClockFragment.missedCalls.get(position).value);
            callviewHolder.senderText.setText(ClockFragment.missedCalls.get(position).key);
        } else {
            callviewHolder.bodyText.setText(OverlayFragment.callList.get(position).value);
            callviewHolder.senderText.setText(OverlayFragment.callList.get(position).key);
        }

        callviewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound. notifyDataSetChanged
                // below rebinds every row, so the remaining rows get fresh indexes; for example,
                // removing index 0 of three entries leaves two rows, rebound as 0 and 1.
                if (source.equals("SideBar"))
                    ClockFragment.missedCalls.remove(position);
                else
                    OverlayFragment.callList.remove(position);

                CallListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {
        private final TextView senderText;
        private final TextView bodyText;
        private final ImageView closeButton;

        public CallViewHolder(View itemView) {
            super(itemView);
            this.senderText = itemView.findViewById(R.id.txt_sender);
            this.bodyText = itemView.findViewById(R.id.txt_body);
            this.closeButton = itemView.findViewById(R.id.btn_close_item);
        }
    }
}
