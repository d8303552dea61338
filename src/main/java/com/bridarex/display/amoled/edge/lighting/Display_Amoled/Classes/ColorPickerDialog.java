/*
 * Builds its swatch grid in onCreate, one plain View per ColorModel position. Each swatch is a
 * 40dp square and keeps its own colour in a final local, so its click handler reports the right
 * value.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import com.bridarex.display.amoled.edge.lighting.R;

/**
 * Shows the 14 colours of ColorModel as swatches. A tap reports that colour to the listener and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickListener {
        void onColorPicked(Integer color);
    }

    private final ColorPickListener listener;

    public ColorPickerDialog(Context context, ColorPickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        GridLayout grid = findViewById(R.id.grid_colors);
        // Converts 40dp to pixels; at a density of 2.0 each swatch is 80 by 80 px. The margins
        // below are raw pixels and are not scaled.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        // The bound 14 must match the ColorModel array, since getColor does no range check.
        for (int position = 0; position < 14; position++) {
            final int color = ColorModel.getColor(position);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, and the int colour is boxed into the
                    // Integer parameter.
                    listener.onColorPicked(color);
                    dismiss();
                }
            });
        }
    }
}
