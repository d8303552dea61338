/*
 * Lists received SMS, one row per entry, showing the key (the sender) and the value (the body)
 * with a close button that deletes that entry. The source string picks the backing list: "SideBar"
 * reads ClockFragment.smsMessages and any other value reads OverlayFragment.smsList. Both are
 * static lists owned by those fragments, so the adapter keeps no data of its own.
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

final class MessageListAdapter extends RecyclerView.Adapter {
    Context context;
    String source;

    public MessageListAdapter(Activity activity, String source) {
        context = activity;
        this.source = source;
    }

    @Override
    public final int getItemCount() {
        // The comparison is exact and case-sensitive. getItemCount, binding and the close handler
        // must all pick the same list, so that every position stays within that list's size.
        if (source.equals("SideBar"))
            return ClockFragment.smsMessages.size();
        else
            return OverlayFragment.smsList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_list_adapter, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MessageViewHolder messageHolder = (MessageViewHolder) holder;
        if (source.equals("SideBar")) {
            messageHolder.bodyText.setText(ClockFragment.smsMessages.get(position).value);
            messageHolder.senderText.setText(ClockFragment.smsMessages.get(position).key);
        } else {
            messageHolder.bodyText.setText(OverlayFragment.smsList.get(position).value);
            messageHolder.senderText.setText(OverlayFragment.smsList.get(position).key);
        }
        messageHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the index captured at bind time. notifyDataSetChanged below rebinds
                // every row, so after removing index 1 of three messages, the old index 2 is
                // rebound as 1.
                if (source.equals("SideBar"))
                    ClockFragment.smsMessages.remove(position);
                else
                    OverlayFragment.smsList.remove(position);
                MessageListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the sender, body and close views once per inflated row, so binding does not search
     * the view tree again.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView senderText;
        private final TextView bodyText;
        private final ImageView closeButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.senderText = itemView.findViewById(R.id.txt_sender);
            this.bodyText = itemView.findViewById(R.id.txt_body);
            this.closeButton = itemView.findViewById(R.id.btn_close_item);
        }
    }
}
