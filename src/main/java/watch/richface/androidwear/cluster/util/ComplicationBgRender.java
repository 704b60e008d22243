/*
 * Draws the shared background bitmaps behind complications, choosing a pill or circle image in its
 * interactive or ambient form, plus a circle form for the bottom position. One instance is created
 * when the class loads, and get rebuilds it after onDestroy clears it. All backgrounds share one
 * paint whose color filter comes from the configured background color, so onColorChange must be
 * called whenever that color or the ambient state changes.
 */
package watch.richface.androidwear.cluster.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class ComplicationBgRender {
    private static ComplicationBgRender instance = new ComplicationBgRender();
    private  Bitmap pillBackground;
    private Bitmap circleBackground;
    private Bitmap pillAmbientBackground;
    private  Bitmap circleAmbientBackground;

    private  Bitmap bottomCircleBackground;
    private  Bitmap bottomCircleBackgroundAmbient;
    private Paint bgdPaint;


    private ComplicationBgRender() {
        circleBackground = ImageUtil.get().getBitmap("complication_images",0);
        circleAmbientBackground = ImageUtil.get().getBitmap("complication_images",1);
        pillBackground = ImageUtil.get().getBitmap("complication_images",2);
        pillAmbientBackground = ImageUtil.get().getBitmap("complication_images",3);

        // The bottom circle images are loaded from the same indices as the regular circle images,
        // through separate getBitmap calls.
        bottomCircleBackground = ImageUtil.get().getBitmap("complication_images",0);
        bottomCircleBackgroundAmbient = ImageUtil.get().getBitmap("complication_images",1);

        bgdPaint = new Paint();
        bgdPaint.setAntiAlias(true);
        // Sets the starting tint from the interactive background color.
        onColorChange(false);
    }

    public static ComplicationBgRender get() {
        // This is only true after onDestroy has nulled the instance; the next call then reloads
        // every bitmap.
        if (instance == null) {
            instance = new ComplicationBgRender();
        }
        return instance;
    }

    public void drawPillBackground(Canvas canvas, Position position, boolean inInteractive, ComplicationPosition complicationPosition) {
        drawComplicationBackground(canvas, position, true, inInteractive, complicationPosition);
    }

    public void drawCirclePillBackground(Canvas canvas, Position position, boolean inInteractive, ComplicationPosition complicationPosition) {
        drawComplicationBackground(canvas, position, false, inInteractive, complicationPosition);
    }

    private void drawComplicationBackground(Canvas canvas, Position position, boolean isPill, boolean inInteractive, ComplicationPosition complicationPosition) {
        Bitmap source;
        // A null complication position counts as not bottom.
        boolean isBottom = complicationPosition != null && (ComplicationPosition.BOTTOM.equals(complicationPosition));

        if (inInteractive) {
            // Pill backgrounds have no bottom form; only circles switch on isBottom.
            if (isPill) {
                source = pillBackground;
            }
            else {
                if (isBottom) {
                    source = bottomCircleBackground;
                } else {
                    source = circleBackground;
                }
            }

        } else {
            if (isPill) {
                source = pillAmbientBackground;
            }
            else {
                if (isBottom) {
                    source = bottomCircleBackgroundAmbient;
                } else {
                    source = circleAmbientBackground;
                }
            }

        }

        // Centres the bitmap on the scaled position: with scale 1.5, x 40 and a 60-pixel-wide
        // image, the left edge is 60 - 30 = 30.
        drawBitmap(canvas, source, getScaledSize(position.getX()) - source.getWidth() * 0.5f, getScaledSize(position.getY()) - source.getHeight() * 0.5f, bgdPaint);
    }



    private void drawBitmap(Canvas canvas, Bitmap source, float tX, float tY, Paint paint) {
        if (source != null) {
            canvas.save();
            canvas.translate(tX, tY);
            // Drawing at the watch centre after the translate makes positions offsets from the
            // centre; restore removes the translate.
            canvas.drawBitmap(source, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
            canvas.restore();
        }
    }

    private float getScaledSize(float value) {
        return value * WatchModel.get().getScale();
    }

    /**
     * The size getters report the interactive pill and circle bitmaps.
     */
    public float getPillBgWidth() {
        return pillBackground.getWidth();
    }

    public float getPillBgHeight() {
        return pillBackground.getHeight();
    }

    public float getCircleBgHeight() {
        return circleBackground.getHeight();
    }

    public float getCircleBgWidth() {
        return circleBackground.getWidth();
    }

    public void onColorChange(boolean inAmbientMode) {
        // Ambient mode uses the ambient background color id and interactive mode uses the regular
        // one; the chosen preset's bg color becomes the filter for every background.
        PresetColor presetColor = PresetColor.getPresetColorById(inAmbientMode ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor);
        bgdPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getBgColor()));
    }

    public Bitmap getCircleComplicationImage(boolean inInteractive) {
        return inInteractive ? circleBackground : circleAmbientBackground;
    }

    public Bitmap getPillComplicationImage(boolean inInteractive) {
        return inInteractive ? pillBackground : pillAmbientBackground;
    }

    public void onDestroy() {
        // Recycles the pill and circle bitmaps and clears the instance, so a later get builds a
        // fresh renderer.
        BitmapUtil.recycleBitmaps(pillBackground,pillAmbientBackground,circleBackground,circleAmbientBackground);
        instance = null;
    }
}
