/*
 * Builds a list of 14 color swatches and lets a tap store the chosen color and repaint an open
 * clock screen with it. getView inflates a new row each time, paints the preview background with
 * ColorModel.getColor(position), and marks the row whose color equals the stored clock color. A
 * tap saves the color to BlockerPreferences and moves the marker to the tapped row. Then,
 * depending on styleType, it recolors the live DigitalClocksActivity (1), tints
 * AnalogClockActivity's clock faces (2) or asks SidebarClockActivity to reapply its style (3).
 * Each screen is reached through its static getInstance and skipped when that returns null.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.Analog_Clock;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes.ColorModel;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.AnalogClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.DigitalClocksActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.New_Style.SidebarClockActivity;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

public final class ColorListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Selects which clock screen a tap updates: 1 digital, 2 analog, 3 sidebar. Any other value
     * only saves the color and moves the marker.
     */
    private int styleType = 1;
    private ColorModel colorModel;
    /**
     * Both the initial marker check in getView and the tap handler read the clock color back from
     * here.
     */
    private BlockerPreferences themeSettings;
    /**
     * getCount returns 14, so positions and color indexes run from 0 to 13.
     */
    private int itemCount;
    private LayoutInflater inflater;

    /**
     * Groups one row's three image views so the tap listener can reach them. A new holder is built
     * in every getView call and is never stored on the view.
     */
    public final class ColorViewHolder {
        ImageView checkIcon;
        ImageView outlineView;
        ImageView previewView;

        ColorViewHolder() {
        }
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * styleType replaces the field's default of 1.
     */
    public ColorListAdapter(Context context, int styleType) {
        this.context = context;
        colorModel = new ColorModel();
        themeSettings = new BlockerPreferences(this.context);
        itemCount = 14;
        this.styleType = styleType;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return itemCount;
    }

    public final View getView(final int position, View view, final ViewGroup parent) {
        final ColorViewHolder holder = new ColorViewHolder();
        // Every call inflates a fresh row and ignores the recycled view, so each row gets its own
        // holder and its own listener bound to its position.
        view = inflater.inflate(R.layout.content_colors_adapter, null);
        holder.previewView = view.findViewById(R.id.iv_fontstyle);
        holder.outlineView = view.findViewById(R.id.iv_fontstyle_o);
        holder.checkIcon = view.findViewById(R.id.img_fontsel);
        // The background may be a ShapeDrawable, GradientDrawable or ColorDrawable, and each is
        // recolored in its own way. Any other kind keeps its layout color.
        Drawable bgdrawable = holder.previewView.getBackground();
        if (bgdrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) bgdrawable).getPaint().setColor(ColorModel.getColor(position));
        } else if (bgdrawable instanceof GradientDrawable) {
            ((GradientDrawable) bgdrawable).setColor(ColorModel.getColor(position));
        } else if (bgdrawable instanceof ColorDrawable) {
            ((ColorDrawable) bgdrawable).setColor(ColorModel.getColor(position));
        }
        holder.previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The tapped color goes to themeSettings first, because everything below reads it
                // back through getClockColor().
                themeSettings.setClockColor(colorModel.getColor(position));
                // Hides the marker on every shown row before showing it on the tapped one, so only
                // one swatch stays marked.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // Only children currently attached to the parent are reached. Rows off screen
                    // get their marker in getView, from the stored color.
                    view = parent.getChildAt(i);
                    ImageView outlineIcon = view.findViewById(R.id.iv_fontstyle_o);
                    ImageView checkView = view.findViewById(R.id.img_fontsel);
                    outlineIcon.setVisibility(View.GONE);
                    checkView.setVisibility(View.GONE);
                }
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.outlineView.setVisibility(View.VISIBLE);
                // Digital screen: redraws the selected style into clockContainer, then gives its
                // text views and the backgrounds of digiColorPanel and iconPanel the stored color.
                if (styleType == 1) {
                    if (DigitalClocksActivity.getInstance() != null) {
                        DigitalClocksActivity digiActivity = DigitalClocksActivity.getInstance();
                        digiActivity.styleManager.showStyle(digiActivity.selectedMode,digiActivity.clockContainer,digiActivity);
                        digiActivity.minuteTextS7.setTextColor(themeSettings.getClockColor());
                        digiActivity.minuteTextS8.setTextColor(themeSettings.getClockColor());
                        digiActivity.hourTextS8.setTextColor(themeSettings.getClockColor());
                        digiActivity.clockUpper.setTextColor(themeSettings.getClockColor());
                        digiActivity.clockLower.setTextColor(themeSettings.getClockColor());
                        Drawable digipanelbg = digiActivity.digiColorPanel.getBackground();
                        Drawable iconpanel = digiActivity.iconPanel.getBackground();
                        if (digipanelbg instanceof ShapeDrawable) {
                            ((ShapeDrawable) digipanelbg).getPaint().setColor(themeSettings.getClockColor());
                        } else if (digipanelbg instanceof GradientDrawable) {
                            ((GradientDrawable) digipanelbg).setColor(themeSettings.getClockColor());
                        } else if (digipanelbg instanceof ColorDrawable) {
                            ((ColorDrawable) digipanelbg).setColor(themeSettings.getClockColor());
                        }
                        if (iconpanel instanceof ShapeDrawable) {
                            ((ShapeDrawable) iconpanel).getPaint().setColor(themeSettings.getClockColor());
                            return;
                        } else if (iconpanel instanceof GradientDrawable) {
                            ((GradientDrawable) iconpanel).setColor(themeSettings.getClockColor());
                            return;
                        } else if (iconpanel instanceof ColorDrawable) {
                            ((ColorDrawable) iconpanel).setColor(themeSettings.getClockColor());
                            return;
                        } else {
                            return;
                        }
                    }
                } else if (styleType == 2) {
                    // The flag is set before the instance check, so it becomes true even when no
                    // analog screen is open.
                    Analog_Clock.tinted = true;
                    if (AnalogClockActivity.getInstance() != null) {
                        AnalogClockActivity analog = AnalogClockActivity.getInstance();
                        if (Analog_Clock.tinted) {
                            // MULTIPLY scales each face pixel's channels by the chosen color: a
                            // white pixel takes the chosen color exactly and a black pixel stays
                            // black. One filter object is shared by all fourteen faces.
                            PorterDuffColorFilter tintedFilter = new PorterDuffColorFilter(themeSettings.getClockColor(), PorterDuff.Mode.MULTIPLY);
                            analog.clock.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock5.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock6.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock7.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock8.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock9.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock10.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock11.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock12.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock13.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock14.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock15.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock16.faceDrawable.setColorFilter(tintedFilter);
                            analog.clock17.faceDrawable.setColorFilter(tintedFilter);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (styleType != 3 || SidebarClockActivity.getInstance() == null) {
                    return;
                } else {
                    SidebarClockActivity.getInstance().applyClockStyle();
                }
            }
        });
        // Sets the initial marker, shown only on the row whose color equals getClockColor().
        if (colorModel.getColor(position) == themeSettings.getClockColor()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.outlineView.setVisibility(View.VISIBLE);
        } else {
            // This branch is also taken when the stored color matches none of the 14 swatches,
            // which leaves every row unmarked.
            holder.checkIcon.setVisibility(View.GONE);
            holder.outlineView.setVisibility(View.GONE);
        }
        return view;
    }
}
