/*
 * Draws the coffee counter as two centered lines of text: a fixed "coffee" label at the component
 * position, and the current count from ConfigData 25 scaled units below it. It has no icon and no
 * progress ring. initComponent stores the position and sets up the paints, and must run before
 * drawing. Ambient mode renders the same as interactive mode on both fullAmbient branches.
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

public class CoffeeCounterComponent extends BaseComponent {

    /**
     * Draw paint
     */
    private Paint textPaint, titlePaint;

    private Paint complicationBgPaint;

    private Position coffeePosition;

    private StringBuilder sbValue;

    public CoffeeCounterComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

        textPaint = new Paint();
        titlePaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        this.coffeePosition = position;

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24f));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(typeface);
        // This gray never shows, because onColorChange(false) at the end of initComponent sets
        // titlePaint to white.
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(18f));
        titlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawCoffeeData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawCoffeeData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);

        // textPaint and the background paint go through switchAntialias. titlePaint keeps the
        // anti-aliasing set in initComponent.
        switchAntialias(isAmbientMode, textPaint, complicationBgPaint);

        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        // Both text paints are white regardless of mode.
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
    }

    /**
     * Draw coffee counter data on the watch face
     *
     * @param canvas canvas to draw on
     */
    private void drawCoffeeData(Canvas canvas) {
        canvas.save();
        // Translating by the scaled x minus half the label width, then drawing at the watch
        // center, centers the label on centerX plus the scaled x. Its baseline is at the component
        // y.
        canvas.translate(getScaledSize(coffeePosition.getX()) - getHalfTextLength(titlePaint, "coffee"),
                getScaledSize(coffeePosition.getY()));
        canvas.drawText("coffee", WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), titlePaint);
        canvas.restore();

        sbValue.setLength(0);
        // The count is appended as it is, with no unit or padding. The width is measured after
        // appending, so a longer number stays centered.
        sbValue.append(ConfigData.get().currentCoffee);

        canvas.save();
        canvas.translate(getScaledSize(coffeePosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(coffeePosition.getY() + 25f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }

}
