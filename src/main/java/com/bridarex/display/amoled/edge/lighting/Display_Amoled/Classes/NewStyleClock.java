/*
 * A RelativeLayout that inflates content_newstyle_clock and fills its text views only when called;
 * it has no timer of its own. Callers call setStyle for font, battery and colour, updateTime for
 * the hour and minute fields, and setDate with a date string they format. Each method looks up its
 * views by id on every call, so the inflated layout must contain all of them.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.amoled.edge.lighting.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewStyleClock  extends RelativeLayout {

    private Context context;

    public NewStyleClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        LayoutInflater layoutInflater
                = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent the layout root's layout_ attributes are not applied, and addView
        // gives it default parameters.
        View view = layoutInflater.inflate(R.layout.content_newstyle_clock, null);
        addView(view);
    }

    /**
     * The font goes to the hour, minute and date views, but the colour only to minutes; a level of
     * 85 shows as "85%".
     */
    public final void setStyle(Typeface clockFont,int batteryLevel,int color){
        ((TextView)findViewById(R.id.digital_hour)).setTypeface(clockFont);
        ((TextView)findViewById(R.id.txt_digital_date)).setTypeface(clockFont);
        ((TextView)findViewById(R.id.txt_digital_min)).setTypeface(clockFont);
        ((TextView)findViewById(R.id.txt_batterys7)).setText(batteryLevel+"%");
        ((TextView)findViewById(R.id.txt_digital_min)).setTextColor(color);

    }

    /**
     * In 12-hour mode the hour pattern "h" has no leading zero, so 21:05 shows "9"; in 24-hour
     * mode "HH" gives "21" and 09:05 gives "09".
     */
    public final void updateTime(){
        Date now = new Date();

        String timeStr;
        if (DateFormat.is24HourFormat(context))
            timeStr = new SimpleDateFormat("HH", Locale.getDefault()).format(now);
        else
            timeStr = new SimpleDateFormat("h", Locale.getDefault()).format(now);


        String minStr;
        // Both branches use "mm", so minutes are always two digits, whatever the hour format.
        if (DateFormat.is24HourFormat(context))
            minStr = new SimpleDateFormat("mm", Locale.getDefault()).format(now);
        else
            minStr = new SimpleDateFormat("mm", Locale.getDefault()).format(now);



        ((TextView)findViewById(R.id.digital_hour)).setText(timeStr);
        ((TextView)findViewById(R.id.txt_digital_min)).setText(minStr);

    }

    /**
     * Shows the string as given, with no formatting.
     */
    public final void setDate(String date){
        ((TextView)findViewById(R.id.txt_digital_date)).setText(date);
    }


}
