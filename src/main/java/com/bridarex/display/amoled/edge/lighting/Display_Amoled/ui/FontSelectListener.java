/*
 * Callback that the font and size adapters call with the tapped position.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

public interface FontSelectListener {
    void onTypefaceChosen(int position);

    void onSizeChosen(int position);
}
