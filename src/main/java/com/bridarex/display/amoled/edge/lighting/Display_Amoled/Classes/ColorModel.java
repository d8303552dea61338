/*
 * Maps a grid position to an opaque ARGB colour by plain array lookup; every entry has alpha 0xFF.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

/**
 * The fourteen clock colours of the colour grids, positions 0 to 13. Position 0 is white (-1),
 * the colour BlockerPreferences.getClockColor() reads when none is stored.
 */
public final class ColorModel {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A, 0xFF4CAF50, 0xFF00BCD4,
            0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E, 0xFF00E5FF
    };

    /**
     * No bounds check is made: a position outside 0 to 13 throws ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int position) {
        return COLORS[position];
    }
}
