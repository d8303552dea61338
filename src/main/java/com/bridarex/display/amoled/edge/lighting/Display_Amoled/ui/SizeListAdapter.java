/*
 * Lists 14 text sizes in a RecyclerView as labels such as "14 pt", reusing the font row layout
 * content_fonts_adapter. A tap sends the position to the host's onSizeChosen and then rebinds all
 * rows, and the row that looks selected is then read back from BlockerPreferences rather than
 * taken from the tap. The constructor casts the host to FontSelectListener, so the host must
 * implement it.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.UnusedHolder;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

/**
 * Offers 14 point-size choices. The row whose position equals themeSettings.getFontSize() is
 * drawn as selected.
 */
public final class SizeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance and every older click handler uses the context of the most
     * recently built adapter.
     */
    static Context context;
    private UnusedHolder sizeModel;
    /**
     * Read on every bind, so the marked row reflects the stored index at the moment of binding.
     */
    private BlockerPreferences themeSettings;
    private int itemCount;
    FontSelectListener listener;

    public SizeListAdapter(Context context) {
        SizeListAdapter.context = context;
        sizeModel = new UnusedHolder();
        themeSettings = new BlockerPreferences(SizeListAdapter.context);
        itemCount = 14;
        // The cast throws ClassCastException if the context does not implement FontSelectListener.
        listener = (FontSelectListener) context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SizeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_fonts_adapter, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final SizeViewHolder holder = (SizeViewHolder) viewHolder;
        StringBuilder sb = new StringBuilder();
        // Maps each position to a point size through a fixed table. For example, position 5 gives
        // 14 and the label "14 pt". The starting value of 12 is always overwritten.
        int pointSize = 12;
        if (i == 0) {
            pointSize = 6;
        } else if (i == 1) {
            pointSize = 8;
        } else if (i == 2) {
            pointSize = 9;
        } else if (i == 3) {
            pointSize = 11;
        } else if (i == 4) {
            pointSize = 12;
        } else if (i == 5) {
            pointSize = 14;
        } else if (i == 6) {
            pointSize = 16;
        } else if (i == 7) {
            pointSize = 18;
        } else if (i == 8) {
            pointSize = 24;
        } else if (i == 9) {
            pointSize = 30;
        } else if (i == 10) {
            pointSize = 36;
        } else if (i == 11) {
            pointSize = 48;
        } else if (i == 12) {
            pointSize = 60;
        } else if (i == 13) {
            pointSize = 72;
        } else {
            pointSize = 20;
        }
        sb.append(pointSize);
        sb.append(" pt");
        holder.label.setText(sb.toString());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The receiver gets the position index from 0 to 13, not the point size.
                listener.onSizeChosen(i);
                // Shows the tapped card as selected before the rebind. After notifyDataSetChanged,
                // the look follows getFontSize().
                holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
                notifyDataSetChanged();
            }
        });
        // Both branches set the background, the text color and the check image, because a recycled
        // holder may still carry the previous row's look.
        if (i == themeSettings.getFontSize()) {
            holder.checkIcon.setImageResource(R.drawable.luko_cb_on);
            holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            return;
        }
        holder.checkIcon.setImageResource(R.drawable.luko_cb_off);
        holder.card.setBackground(context.getResources().getDrawable(R.drawable.background_fill));
        holder.label.setTextColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    public static final class SizeViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        private final ImageView checkIcon;
        final CardView card;

        public SizeViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txt_fontstyle);
            checkIcon = view.findViewById(R.id.img_fontsel);
            // itemView is the view passed to super, so this finds the same view as
            // view.findViewById would.
            card = itemView.findViewById(R.id.crd_font);
        }
    }
}
