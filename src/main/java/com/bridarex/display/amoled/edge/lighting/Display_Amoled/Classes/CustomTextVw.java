/*
 * A TextView that uses one font loaded from the assets. The Typeface is held in a static field, so
 * it is created on first construction and reused by every later instance.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextVw extends TextView{

    private static Typeface typeface;


    public CustomTextVw(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    private CustomTextVw(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);



        if(typeface==null){
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "ralewy_font.ttf");
        }

        setTypeface(typeface);
    }
}
