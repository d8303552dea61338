/*
 * Turns a numeric font choice into a Typeface, either by loading a bundled .ttf file from the
 * app's assets or by returning one of the platform's built-in faces.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {

    /**
     * Walks the if-else chain from the top and returns on the first id that matches. Ids 0 to 25
     * load an asset file, 26 returns Typeface.DEFAULT, and any other value, such as -1 or 27,
     * returns Typeface.MONOSPACE. Ids do not follow the file numbers: for example, id 3 loads
     * "f2.ttf", and id 13 loads "f18.ttf" while id 14 loads "f17.ttf". Nothing is cached, so each
     * call builds a new Typeface from the asset manager.
     */
    public static Typeface loadTypeface(final Context context, int fontId) {
        if (fontId == 0) {
            return Typeface.createFromAsset(context.getAssets(), "digi_clock_font.ttf");

        } else if (fontId == 1) {
            return Typeface.createFromAsset(context.getAssets(), "digi_biloxi.ttf");
        } else if (fontId == 2) {
            return Typeface.createFromAsset(context.getAssets(), "f34.ttf");
        } else if (fontId == 3) {
            return Typeface.createFromAsset(context.getAssets(), "f2.ttf");
        } else if (fontId == 4) {
            return Typeface.createFromAsset(context.getAssets(), "f3.ttf");

        } else if (fontId == 5) {
            return Typeface.createFromAsset(context.getAssets(), "f4.ttf");
        } else if (fontId == 6) {
            return Typeface.createFromAsset(context.getAssets(), "f5.ttf");
        } else if (fontId == 7) {
            return Typeface.createFromAsset(context.getAssets(), "f8.ttf");
        } else if (fontId == 8) {
            return Typeface.createFromAsset(context.getAssets(), "f9.ttf");
        } else if (fontId == 9) {
            return Typeface.createFromAsset(context.getAssets(), "f11.ttf");
        } else if (fontId == 10) {
            return Typeface.createFromAsset(context.getAssets(), "f12.ttf");
        } else if (fontId == 11) {
            return Typeface.createFromAsset(context.getAssets(), "f13.ttf");

        } else if (fontId == 12) {
            return Typeface.createFromAsset(context.getAssets(), "f16.ttf");
        } else if (fontId == 13) {
            return Typeface.createFromAsset(context.getAssets(), "f18.ttf");
        } else if (fontId == 14) {
            return Typeface.createFromAsset(context.getAssets(), "f17.ttf");
        } else if (fontId == 15) {
            return Typeface.createFromAsset(context.getAssets(), "f19.ttf");

        } else if (fontId == 16) {
            // Id 25 is tested here, ahead of ids 17 to 24, so its place in the chain decides which
            // file it loads.
            return Typeface.createFromAsset(context.getAssets(), "f21.ttf");
        } else if (fontId == 25) {
            return Typeface.createFromAsset(context.getAssets(), "f22.ttf");
        } else if (fontId == 17) {
            return Typeface.createFromAsset(context.getAssets(), "f23.ttf");
        } else if (fontId == 18) {
            return Typeface.createFromAsset(context.getAssets(), "f26.ttf");

        } else if (fontId == 19) {
            return Typeface.createFromAsset(context.getAssets(), "f35.ttf");
        } else if (fontId == 20) {
            return Typeface.createFromAsset(context.getAssets(), "f36.ttf");
        } else if (fontId == 21) {
            return Typeface.createFromAsset(context.getAssets(), "f37.ttf");
        } else if (fontId == 22) {
            return Typeface.createFromAsset(context.getAssets(), "f38.ttf");

        } else if (fontId == 23) {
            return Typeface.createFromAsset(context.getAssets(), "f39.ttf");
        } else if (fontId == 24) {
            return Typeface.createFromAsset(context.getAssets(), "f40.ttf");
        } else if (fontId == 25) {
            return Typeface.createFromAsset(context.getAssets(), "f14.ttf");
        } else if (fontId == 26) {
            // Id 26 is the only id that asks for the platform default face rather than an asset.
            return Typeface.DEFAULT;
            } else {
            // Every id not matched above, including negatives, falls back to the built-in
            // monospace face.
            return Typeface.MONOSPACE;
         }

    }
}
