/*
 * Draws an analog clock from a face drawable and three hand drawables, all centred in the view and
 * each hand rotated about the centre. Two sources feed the angles. System time broadcasts
 * recompute the hour and minute angles through updateTime. A TickTimer recomputes the second angle
 * every second. Both mark flags that onDraw reads and clears to decide when to reset drawable
 * bounds. Attaching registers the receiver and starts the timer, and detaching cancels both, so
 * the clock only advances while it is attached to a window.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bridarex.display.amoled.edge.lighting.R;
import com.bridarex.display.amoled.edge.lighting.Display_Amoled.prefs.BlockerPreferences;

import java.util.TimeZone;

/**
 * Analog clock measured from a 500x500 base box. The face and each hand are drawables centred in
 * the view, and each hand is rotated about its centre.
 */
@RemoteViews.RemoteView
public class Analog_Clock extends View {


    /**
     * Static, so the flag is shared by every clock; setHands reads it when it runs, so a change
     * only affects drawables loaded afterwards.
     */
    public static boolean tinted = false;
    /**
     * These static ids are overwritten by each setHands call, so they hold the last clock's
     * choice; the minute id is not stored.
     */
    public static int hourResId;
    public static int secondResId;
    public static int faceResId;
    /**
     * Passed to registerReceiver, so timeReceiver runs on the thread that built the view.
     */
    private final Handler handler = new Handler();
    public Drawable faceDrawable;
    TickTimer ticker = new TickTimer();
    /**
     * Set by TickTimer.onTick and cleared by onDraw; it gates only the second hand's bounds.
     */
    boolean secondChanged = false;
    /**
     * Already in degrees (second * 6), unlike hourAngle and minuteAngle, which onDraw converts.
     */
    float secondAngle = 0.0F;
    Context context;
    BlockerPreferences preferences;
    /**
     * Set by onSizeChanged and updateTime; makes the next onDraw reset the face, hour and minute
     * bounds.
     */
    private boolean boundsDirty;
    private boolean registered;
    private Time time;
    private int baseHeight;
    private int baseWidth;
    /**
     * Minutes with seconds as a fraction, e.g. 10:15:30 gives 15.5.
     */
    private float minuteAngle;
    /**
     * Hours including the minute fraction, from a 0-23 hour; 14:30 gives 14.5, which rotates to
     * 435 degrees, the same as 75.
     */
    private float hourAngle;
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable secondHand;
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            // A time zone change rebuilds Time with the new zone; every action recomputes the hour
            // and minute angles.
            if ((intent.getAction() != null) && (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED"))) {
                Analog_Clock.this.time = new Time(TimeZone.getTimeZone(intent.getStringExtra("time-zone")).getID());
            }
            Analog_Clock.this.updateTime();
            Analog_Clock.this.invalidate();
        }
    };

    public Analog_Clock(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    /**
     * The byte argument only tells this overload apart from the public one.
     */
    private Analog_Clock(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);
        this.context = context;
        // Must follow the context assignment, because setHands loads drawables through
        // this.context.
        setHands(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);
        this.time = new Time();
        this.baseWidth = 500;
        this.baseHeight = 500;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering the same receiver twice when the view is attached again.
        if (!this.registered) {
            this.registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            getContext().registerReceiver(this.timeReceiver, filter, null, this.handler);
        }
        // A fresh Time uses the current default zone, dropping any zone taken from an earlier
        // TIMEZONE_CHANGED extra.
        this.time = new Time();
        updateTime();
        this.ticker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.registered) {
            // The ticker is cancelled inside the registered branch; onAttachedToWindow always sets
            // registered, so each attach is paired with this cancel.
            this.ticker.cancel();
            getContext().unregisterReceiver(this.timeReceiver);
            this.registered = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        float heightScale = 1.0F;
        float widthScale = 1.0F;
        // Scaling only shrinks the box and never grows it: for exactly
        // 300 wide by 400 tall, the scales are 0.6 and 0.8, and 0.6 gives 300x300.
        if (widthMode != View.MeasureSpec.UNSPECIFIED) {
            int width = this.baseWidth;
            if (widthSize < width) {
                widthScale = (float) widthSize / width;
            }
        }
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            int height = this.baseHeight;
            if (heightSize < height) {
                heightScale = (float) heightSize / height;
            }
        }
        // Taking the smaller scale keeps the 1:1 ratio of the base box; under UNSPECIFIED both
        // scales stay 1, giving 500x500.
        float scale = Math.min(widthScale, heightScale);
        int measuredWidth = (int) (scale * this.baseWidth);
        int measuredHeight = (int) (scale * this.baseHeight);
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.boundsDirty = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Records whether the extra canvas.save below ran, so the final restore matches it.
        int scaled = 0;
        int availableWidth = getWidth();
        int availableHeight = getHeight();

        // Remember the pending flags for this frame, then clear them.
        boolean changed = boundsDirty;
        // When not dirty, the drawables keep the bounds set on an earlier frame.
        if (changed) {
            boundsDirty = false;
        }

        boolean secondMoved = secondChanged;
        if (secondMoved) {
            secondChanged = false;
        }

        Drawable drawable = this.faceDrawable;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Scale down when the face is larger than the view.
        if ((availableWidth < width) || (availableHeight < height)) {
            scaled = 1;
            float widthScale = (float) availableWidth / width;
            float heightScale = (float) availableHeight / height;
            float scale = Math.min(widthScale, heightScale);
            canvas.save();
            // The scale pivots on the view centre. For example, a 1000x800 face in a 500x500 view
            // gives min(0.5, 0.625) = 0.5.
            canvas.scale(scale, scale, availableWidth / 2, availableHeight / 2);
        }
        if (changed) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Bounds use the intrinsic size and any shrinking comes from the canvas scale; a
            // 400x400 face in a 500x500 view gets (50, 50, 450, 450).
            drawable.setBounds(availableWidth / 2 - halfWidth, availableHeight / 2 - halfHeight, halfWidth + availableWidth / 2, halfHeight + availableHeight / 2);
        }
        drawable.draw(canvas);
        // Each hand gets its own save and restore, so one hand's rotation does not add to the
        // next.
        canvas.save();
        // Hours map to degrees over 12; 3.5 hours gives 105 degrees.
        canvas.rotate(this.hourAngle / 12.0F * 360.0F, availableWidth / 2, availableHeight / 2);
        drawable = this.hourHand;
        if (changed) {
            width = drawable.getIntrinsicWidth() / 2;
            height = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(availableWidth / 2 - width, availableHeight / 2 - height, width + availableWidth / 2, height + availableHeight / 2);
        }
        drawable.draw(canvas);
        canvas.restore();
        canvas.save();
        // 15.5 minutes gives 15.5 / 60 * 360 = 93 degrees.
        canvas.rotate(this.minuteAngle / 60.0F * 360.0F, availableWidth / 2, availableHeight / 2);
        drawable = this.minuteHand;
        if (changed) {
            width = drawable.getIntrinsicWidth() / 2;
            height = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(availableWidth / 2 - width, availableHeight / 2 - height, width + availableWidth / 2, height + availableHeight / 2);
        }
        drawable.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.rotate(this.secondAngle,availableWidth / 2, availableHeight / 2);
        drawable = this.secondHand;
        // The second hand's bounds follow secondMoved rather than changed, so they are reset on
        // each tick.
        if (secondMoved) {

            width = drawable.getIntrinsicWidth() / 2;
            height = drawable.getIntrinsicHeight() / 2;

            drawable.setBounds(availableWidth / 2 - width, availableHeight / 2 - height, width + availableWidth / 2, height + availableHeight / 2);

        }
        drawable.draw(canvas);
        canvas.restore();
        // Undoes the scale save, leaving the canvas as it was passed in.
        if (scaled != 0)
            canvas.restore();



    }

    private void updateTime() {
        if (this.time != null) {
            this.time.setToNow();
            int hour = this.time.hour;
            // For 10:15:30, minuteAngle = 15 + 30/60 = 15.5 and hourAngle = 10 + 15.5/60, about
            // 10.258.
            this.minuteAngle = (this.time.minute + this.time.second / 60.0F);
            this.hourAngle = (hour + this.minuteAngle / 60.0F);

            this.boundsDirty = true;

        }
    }

    /**
     * The constructor sets context first, so this can load the drawables. Only the face is tinted,
     * using BlockerPreferences.getClockColor() as the multiply colour.
     */
    public final void setHands(int faceId, int hourId, int minuteId, int secondId) {
        // The preferences instance is kept in a field; the tint below reads the colour through a
        // static getter.
        preferences = new BlockerPreferences(context);
        this.faceDrawable = ContextCompat.getDrawable(this.context, faceId);
        this.hourHand = ContextCompat.getDrawable(this.context, hourId);
        this.faceResId = faceId;
        this.hourResId = hourId;
        this.secondResId = secondId;


        if (this.tinted) {
            // MULTIPLY darkens the face by the chosen colour: white areas take the colour and
            // black areas stay black.
            this.faceDrawable.setColorFilter(new PorterDuffColorFilter(BlockerPreferences.getClockColor(), PorterDuff.Mode.MULTIPLY));

        }

        this.minuteHand = ContextCompat.getDrawable(this.context, minuteId);
        this.secondHand = ContextCompat.getDrawable(this.context, secondId);
    }

    // Ticks every second and restarts itself when the countdown ends.
    public final class TickTimer extends CountDownTimer {
        /**
         * A 10-second countdown with 1-second ticks; onFinish starts it again, so ticking
         * continues until onDetachedFromWindow cancels it.
         */
        TickTimer() {
            super(10000L, 1000L);
        }

        @Override
        public final void onFinish() {
            Analog_Clock.this.ticker.start();
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Shares the time object with updateTime, so this also refreshes the Time that the
            // receiver reads.
            Analog_Clock.this.time.setToNow();
            // Second 45 gives 270 degrees.
            Analog_Clock.this.secondAngle = (Analog_Clock.this.time.second * 6.0F);
            Analog_Clock.this.secondChanged = true;
            Analog_Clock.this.invalidate();

        }


    }
}
