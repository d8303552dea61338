/*
 * Shows 27 font samples in a RecyclerView, each drawn in the typeface that FontLoader.loadTypeface
 * returns for its position. The hosting context must implement FontSelectListener. A tap reports
 * the position through onTypefaceChosen and then rebinds every row. After the rebind, which row
 * looks selected depends only on DigitalClocksActivity.styleCode, not on the tap itself.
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

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.FontLoader;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.R;

public final class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance, including click handlers of older adapters, uses the context of
     * the most recently built adapter.
     */
    static Context context;
    private FontLoader model;
    private int itemCount;
    FontSelectListener listener;

    public FontListAdapter(Context context) {
        FontListAdapter.context = context;
        model = new FontLoader();
        itemCount = 27;
        // The cast throws ClassCastException if the context does not implement FontSelectListener.
        listener = (FontSelectListener) context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_fonts_adapter, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final FontViewHolder holder = (FontViewHolder) viewHolder;
        holder.label.setTypeface(model.loadTypeface(context, i));
        // Position 26 gets fixed sample text, while other rows keep the layout's text.
        if (i == 26) {
            holder.label.setText("ABC");
        }
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onTypefaceChosen(i);
                // Paints the tapped card as selected at once. notifyDataSetChanged then rebinds
                // all rows, after which the look follows styleCode.
                holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
                notifyDataSetChanged();
            }
        });
        // Both branches set the background, the text color and the check image, because a recycled
        // holder may still carry the previous row's look.
        if (i == DigitalClocksActivity.styleCode) {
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

    public static final class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        private final ImageView checkIcon;
        final CardView card;

        public FontViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txt_fontstyle);
            checkIcon = view.findViewById(R.id.img_fontsel);
            card = view.findViewById(R.id.crd_font);
        }
    }
}
