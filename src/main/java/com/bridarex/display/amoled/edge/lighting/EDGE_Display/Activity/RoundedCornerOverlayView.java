/*
 * Draws a full-size tint over only the screen corners: each draw paints the whole canvas in the
 * overlay colour, clears a rounded rectangle from it and composites what is left through a layer
 * at the set opacity. The setters only store values; nothing changes on screen until the owner
 * calls invalidate, which the service does in updateOverlayLayout.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.widget.FrameLayout;

import com.bridarex.display.amoled.edge.lighting.R;

public class RoundedCornerOverlayView extends FrameLayout {
    /**
     * Stored as given; the drawing uses six times this value for both corner radii.
     */
    private float cornerRadius;
    private int overlayColor;
    /**
     * Layer alpha for saveLayerAlpha, from 0 (invisible) to 255 (fully opaque).
     */
    private int opacity;
    private Paint paint;
    /**
     * Holds the last mask drawn; every draw replaces it with a new bitmap.
     */
    private Bitmap maskBitmap;
    private String logTag = RoundedCornerOverlayView.class.getName();

    public RoundedCornerOverlayView(Context context,  float cornerRadius,  int overlayColor, int opacity) {
        // R.style.OverlayDialog is passed as the default style resource.
        super(context,null, 0, R.style.OverlayDialog);
        this.cornerRadius = cornerRadius;
        this.overlayColor = overlayColor;
        this.opacity = opacity;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A FrameLayout is set not to draw by default, so this flag must be cleared or draw would
        // never paint the corners.
        setWillNotDraw(false);
    }
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
    public void setColor(int color) {
        this.overlayColor = color;
    }
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        Log.i("draw", "draw: ");
        String log = " draw width: " + canvas.getWidth() + " height: " + canvas.getHeight();
        super.draw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Fills the whole area with the overlay colour and clears a rounded rectangle, leaving only the corners
        Bitmap edgeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas edgeCanvas = new Canvas(edgeBitmap);

        Paint transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        transparentPaint.setColor(overlayColor);

        edgeCanvas.drawRect(0, 0, width, height, transparentPaint);

        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR zeroes every pixel inside the rounded rectangle, so only the corner areas outside
        // the curve keep the colour; for example, radius 10 gives 60 px corner radii.
        edgeCanvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius * 6, cornerRadius * 6, transparentPaint);

        maskBitmap = edgeBitmap;
        // The layer alpha scales the whole mask; opacity 128 shows the corner colour at about half
        // strength, and restore merges the layer back.
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), opacity, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.restore();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
