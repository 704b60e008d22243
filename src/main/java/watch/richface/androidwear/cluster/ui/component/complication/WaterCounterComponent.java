/*
 * Draws a water-intake complication as two text lines: a fixed "water" title at the stored
 * position and, 25 layout units below it, the current water count read from ConfigData on each
 * frame. initComponent must run before any drawing, because it stores the position and builds both
 * text paints. Ambient changes switch anti-aliasing and rerun the color pass, which keeps both
 * lines white.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WaterCounterComponent extends BaseComponent {
    private Paint textPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint complicationBgPaint;
    private Position waterPosition;
    private StringBuilder sbValue = new StringBuilder();

    public WaterCounterComponent(final Context context, ComplicationPosition complicationPositionType) {
        super(context,complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        waterPosition = position;
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(typeface);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(20));
        titlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);


        // Applies the color pass at start-up; it replaces the grey title color set above with
        // white.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        // Full ambient reuses the interactive path, and otherwise drawWaterData runs directly, so
        // the output is the same in both cases.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, args);
        }
        else {
            drawWaterData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawWaterData(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        switchAntialias(isAmbientMode, textPaint , complicationBgPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
    }



    private void drawWaterData(Canvas canvas) {
        // Each line gets its own save, translate and restore, so its offset does not carry into
        // the next line or into other components.
        canvas.save();
        canvas.translate(getScaledSize(waterPosition.getX()) - getHalfTextLength(titlePaint,"water") , getScaledSize(waterPosition.getY()));
        // The text is drawn at the watch centre plus the translate, so waterPosition acts as an
        // offset from the centre.
        canvas.drawText("water", WatchModel.get().getCenterX(),  WatchModel.get().getCenterY(), titlePaint);
        canvas.restore();
        sbValue.setLength(0);
        // The builder is cleared and refilled on each frame to turn the count into text without
        // keeping the old value.
        sbValue.append(ConfigData.get().currentWater);
        canvas.save();
        // The +25 is added before scaling, which places the count below the title in layout units.
        canvas.translate(getScaledSize(waterPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()),  getScaledSize(waterPosition.getY() + 25));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(),  WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }


}
