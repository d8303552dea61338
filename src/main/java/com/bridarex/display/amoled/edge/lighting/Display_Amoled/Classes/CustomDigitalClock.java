/*
 * A TextView that shows the current time in a DateFormat pattern and updates itself each second.
 * On attach a Runnable formats the time, sets the text and posts itself again at the start of the
 * next second. On detach a flag stops the chain the next time it runs.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {

    /**
     * The default is 12-hour time with no AM/PM marker; a new pattern from setFormat shows at the
     * next tick.
     */
    private String format = "hh:mm";
    private boolean detached = false;

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (calendar == null) calendar = Calendar.getInstance();
    }

    private Calendar calendar;

    private Handler handler;
    private Runnable ticker;

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();

        handler = new Handler();

        ticker = new Runnable() {
            @Override
            public void run() {

                // The pending post still runs once after detach, but it returns here without
                // posting again.
                if (detached) return;

                calendar.setTimeInMillis(System.currentTimeMillis());
                CustomDigitalClock.this.setText(DateFormat.format(format, calendar));
                CustomDigitalClock.this.invalidate();

                long now = SystemClock.uptimeMillis();
                // Schedule the next update at the start of the next wall-clock second.
                long next = now + (1000 - System.currentTimeMillis() % 1000);

                Log.d("DigitalClock",String.valueOf(now));

                Log.d("DigitalClock",""+next);

                Log.d("DigitalClock",""+calendar.getTimeInMillis());

                handler.postAtTime(ticker, next);
            }
        };

        // Runs once now, so the text is correct at attach instead of a second later.
        ticker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
