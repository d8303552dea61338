/*
 * Draws an animated glowing border around the whole screen, driven by a ValueAnimator that the
 * caller supplies. The constructor sizes the view to the real display and attaches itself and the
 * caller's listener to the animator. applyConfig then loads either the notification-edge or the
 * music settings, sets duration and repeats, and starts the animator. On each frame, mode 1 builds
 * a sliding LinearGradient that onDraw strokes around the edge, while other modes recolour the
 * stroke of a background GradientDrawable. onDraw also paints black rings outward from the rounded
 * edge.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.views;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

public final class EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Background border used outside mode 1; its stroke width and colour are replaced on every
     * animation frame.
     */
    private final GradientDrawable borderDrawable;
    DisplayMetrics displayMetrics;
    float strokeWidth;
    int orientation;
    private Context appContext;
    /**
     * Holds the stored radius multiplied by 6; it sets both the corner rounding and how many outer
     * rings onDraw paints.
     */
    private float cornerRadius;

    /**
     * Mode 1 selects the sliding gradient drawn by onDraw; any other value selects the recoloured
     * background border.
     */
    private int mode;
    LinearGradient gradient;
    private int lightingColor;
    private int edgeColor;
    private int alphaColor;
    AppPreferences prefs;

    /**
     * Fallback colours returned when a gradient colour cannot be built, four entries to match the
     * four stops in gradientPositions.
     */
    private int[] gradientColors;
    private float[] gradientPositions;
    private boolean playMusic;
    private int time;
    private int speed;
    private boolean testMusic;
    private boolean isComming;
    private boolean isCommingContact = true;
    /**
     * In mode 1 it picks the edgeColor band over a black band; in other modes it picks a hue sweep
     * over a fade to black.
     */
    boolean mixedColor;
    Paint paint;

    ValueAnimator animator;
    Handler handler;

    public final void setIsCommingContact(boolean isCommingContact) {
        this.isCommingContact = isCommingContact;
    }

    public final void setIsComming(boolean isComming) {
        this.isComming = isComming;
        updateAnimationDuration();
    }

    /**
     * Only stored here; it decides which settings applyConfig loads and the repeat count on the
     * next duration update.
     */
    public final void setPlayMusic(boolean playingMusic) {
        playMusic = playingMusic;
    }


    public final void setTestMusic(boolean testMusic) {
        this.testMusic = testMusic;
    }


    /**
     * In mode 1 the new alpha reaches the gradient only when the next animation frame rebuilds it.
     */
    public final void setAlphaColor(int color) {
        alphaColor = color;
        invalidate();
    }

    public final void setSpeed(int newSpeed) {
        speed = newSpeed;
        updateAnimationDuration();
    }

    public final void setTime(int time) {
        this.time = time;
        updateAnimationDuration();
    }

    public final void setMixedColor(boolean mixedColor) {
        this.mixedColor = mixedColor;
        invalidate();
    }

    public final void setStrokeWidth(float newWidth) {

        this.strokeWidth = newWidth;
        invalidate();
    }

    public final void setLightingColor(int newColor) {
        this.lightingColor = newColor;
        invalidate();
    }

    /**
     * The colours map to gradientPositions: the lighting colour at 0 and 0.4, edgeColor at a fixed
     * alpha of 160 at 0.8, and the lighting colour again at 1. ColorUtils.setAlphaComponent throws
     * for an alpha outside 0 to 255, and in that case the fallback colours are returned.
     */
    private int[] buildGradientColors(int alpha) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(edgeColor, 160),
                    ColorUtils.setAlphaComponent(lightingColor, alpha)
            };
        } catch (IllegalArgumentException ignored) {
            return gradientColors;
        }
    }

    /**
     * Same layout as buildGradientColors, but with a semi-transparent black band at stop 0.8
     * instead of edgeColor.
     */
    private int[] buildAltGradientColors(int alpha) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(Color.BLACK, 0x82),
                    ColorUtils.setAlphaComponent(lightingColor, alpha)
            };
        } catch (IllegalArgumentException ignored) {
            return gradientColors;
        }
    }

    public EdgeLightingView(Context applicationContext, AnimatorListenerAdapter animatorListener, ValueAnimator animator, boolean isShow) {
        this(applicationContext, animatorListener, animator, isShow, (byte) 0);
    }

    /**
     * The flags are reset to false here, so the applyConfig call at the end always loads the
     * notification-edge settings with the regular edge colour. Music or contact colours need a
     * later applyConfig call after the setters.
     */
    private EdgeLightingView(Context context, AnimatorListenerAdapter animatorListener, ValueAnimator animator, boolean isShow, byte params) {
        super(context, null);
        appContext = context;
        prefs = new AppPreferences(appContext);
        gradientColors = new int[]{Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
        gradientPositions = new float[]{0f, 0.4f, 0.8f, 1f};
        playMusic = false;
        testMusic = false;
        isComming = false;
        isCommingContact = false;
        this.animator = animator;
        paint = new Paint();
        orientation = 0;
        handler = new Handler();
        borderDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_border);


        Context applicationContext = getContext();
        int[] arrScreen = new int[2];
        Display display = ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // getRealSize includes the system bar areas, so the border reaches the physical screen
        // edges; older releases only offer getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
            arrScreen[0] = size.x;
            arrScreen[1] = size.y;
        } else {
            display.getSize(size);
            arrScreen[0] = size.x;
            arrScreen[1] = size.y;
        }
        new StringBuilder(" arrScreen[0] ").append(arrScreen[0]).append("  arrScreen[1]: ").append(arrScreen[1]);
        displayMetrics = getResources().getDisplayMetrics();
        orientation = getResources().getConfiguration().orientation;
        setMeasuredDimension(arrScreen[0], arrScreen[1]);
        // The animator's frames call onAnimationUpdate, and the caller's listener receives its
        // start, end and repeat events.
        this.animator.addUpdateListener(this);
        this.animator.addListener(animatorListener);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        applyConfig(isShow);

    }

    /**
     * Music settings are used whenever testMusic or playMusic is set, and that branch leaves time
     * unchanged. Outside mode 1 the stroke width here is 1, because the border thickness is read
     * from preferences on every frame instead.
     */
    public final void applyConfig(boolean isShow) {
        setVisibility(View.VISIBLE);
        if (!testMusic && !playMusic) {
            lightingColor = isCommingContact ? prefs.preferences.getInt("key_current_edge_contact_color", Color.BLUE) : prefs.getEdgeColor();
            edgeColor = prefs.getEdgeColor2();
            alphaColor = prefs.getEdgeAlphaColor();
            speed = AppPreferences.getEdgeSpeed(appContext);
            time = prefs.getEdgeDuration();
            mixedColor = prefs.isEdgeMixColorFallback();
            cornerRadius = prefs.getEdgeRadius();
            mode = prefs.getEdgeLightingType();
            strokeWidth = (mode == 1) ? prefs.getEdgeThickness() : 1f;
        } else {
            lightingColor = AppPreferences.getMusicColor(appContext);
            edgeColor = AppPreferences.getMusicColor2(appContext);
            alphaColor = prefs.getMusicOpacity();
            speed = prefs.getMusicSpeed();
            mixedColor = prefs.isEdgeMixColor();
            cornerRadius = prefs.getMusicRoundRadius();
            mode = prefs.getMusicType();
            strokeWidth = (mode == 1) ? prefs.getMusicThickness() : 1f;
        }
        cornerRadius *= 6f;
        // When isShow is true, the total time comes from SNOW_DENSITY (default 0), and setTime
        // recomputes the duration.
        if (isShow) {
            int snowDensity = appContext.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", 0);
            Log.e("---vvh---", "a snowDensity: " + snowDensity);
            setTime(snowDensity);
        } else {
            updateAnimationDuration();
        }
        animator.start();
    }

    /**
     * The cycle length is the absolute difference between speed and a base of 2000 ms in mode 1 or
     * 1000 ms otherwise. Example: mode 1, speed 800 and time 6000 give a 1200 ms cycle and
     * repeatCount 5; ValueAnimator plays repeatCount + 1 times, so the animation lasts 7200 ms. A
     * zero speed, cycle or stroke returns early and keeps the previous timing.
     */
    private void updateAnimationDuration() {
        Log.i("onDraw", "onDraw: qqbb" + time);
        int cycleDuration = Math.abs(500 * ((mode == 1) ? 4 : 2) - speed);
        Log.i("onDraw", "onDraw: absss" + cycleDuration);
        if (speed == 0 || cycleDuration == 0 || strokeWidth == 0) {
            return;
        }
        int repeatCount = time / cycleDuration;
        if (repeatCount <= 0) repeatCount = 1;
        animator.setDuration(cycleDuration);
        // Music playback and incoming calls override the count with endless repeats; a music test
        // repeats 5 times.
        if (playMusic || isComming) {
            repeatCount = ValueAnimator.INFINITE;
        } else if (testMusic) {
            repeatCount = 5;
        }
        animator.setRepeatCount(repeatCount);
        Log.i("onDraw", "onDraw: bb" + repeatCount);
        invalidate();
    }



    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (mode == 1) {
            int numOfCycles = 1;
            int width = getWidth();
            int height = getHeight();
            // The animated value must be a Float. Example: a value of 0.25 gives progress 250, so
            // the gradient starts a quarter of the way across and down the screen. With REPEAT
            // tiling, the pattern slides by one full screen diagonal per cycle.
            int progress = (int) (((Float) animation.getAnimatedValue()) * (float) (numOfCycles * 1000));
            float x = ((float) progress / 1000f) * (float) width;
            float y = ((float) progress / 1000f) * (float) height;

            int[] colors;
            if (mixedColor) {
                colors = buildGradientColors(alphaColor);
            } else {
                Log.i("onDraw", "onDraw: onAnimationUpdate  " + alphaColor);
                colors = buildAltGradientColors(alphaColor);
            }

            gradient = new LinearGradient(
                    x,
                    y,
                    (float) width + x,
                    (float) height + y,
                    colors,
                    gradientPositions,
                    Shader.TileMode.REPEAT);
        } else {
            int width = (!testMusic && !playMusic) ? prefs.getEdgeThickness() : prefs.getMusicThickness();
            int color;
            if (mixedColor) {
                // Hue runs from 0 (red) at the start of a cycle to 300 (magenta) at its end; at a
                // fraction of 0.5 it is 150.
                float hue = animation.getAnimatedFraction() * 300f;
                color = Color.HSVToColor(new float[]{hue, 1f, 1f});
            } else {
                int startColor = lightingColor;
                int endColor = androidx.core.content.ContextCompat.getColor(appContext, R.color.black);
                float fraction = animation.getAnimatedFraction();
                // Example: a red channel of 200 fading towards 0 gives 200 × 0.75 = 150 at a
                // fraction of 0.25.
                float remaining = 1f - fraction;
                // Linear blend from the lighting colour towards the end colour
                color = Color.rgb(
                        (int) (Color.red(endColor) * fraction + Color.red(startColor) * remaining),
                        (int) (Color.green(endColor) * fraction + Color.green(startColor) * remaining),
                        (int) (Color.blue(startColor) * remaining + Color.blue(endColor) * fraction));
            }
            borderDrawable.setStroke(width, blendColor(color, alphaColor));
            borderDrawable.setShape(GradientDrawable.RECTANGLE);
            setBackground(borderDrawable);
        }
        invalidate();
    }

    /**
     * Replaces the alpha of the colour. An alpha outside 0 to 255 makes setAlphaComponent throw,
     * and the colour is then returned unchanged.
     */
    private static int blendColor(int color1, int alpha) {
        int result = color1;
        try {
            result = ColorUtils.setAlphaComponent(result, alpha);
        } catch (IllegalArgumentException ignored) {
        }
        return result;
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public final void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The paint stays black in this code. Only in mode 1 does the first rectangle get the gradient
     * shader and a stroke 1.5 times wider.
     */
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("onDraw", "onDraw: edge");
        if (mode == 1) {
            paint.setStrokeWidth(strokeWidth * 1.5f);
            paint.setShader(gradient);
        }

        RectF rectF = new RectF();
        rectF.set(0f, 0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        if (mode == 1) {
            // Width and shader are reset so the rings below are drawn in plain black at the normal
            // width.
            paint.setStrokeWidth(strokeWidth);
            paint.setShader(null);
        }
        // Each ring is a larger rounded rectangle with the same corner radius, pushed outward by
        // half the stroke per step, so the black strokes cover the screen corners beyond the
        // glowing curve. Example: a cornerRadius of 30 gives a ringCount of 20, so rings 1 to 19
        // are drawn, the last reaching 9.5 pixels past the edge with a stroke of 1; a radius under
        // 3 draws no rings.
        float factor = strokeWidth / 2f;
        int ringCount = (int) (cornerRadius / 1.5f);
        for (int i = 1; i < ringCount; i++) {
            rectF.set(
                    -factor * (float) i,
                    -factor * (float) i,
                    (float) getMeasuredWidth() + factor * (float) i,
                    (float) getMeasuredHeight() + factor * (float) i);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

}
