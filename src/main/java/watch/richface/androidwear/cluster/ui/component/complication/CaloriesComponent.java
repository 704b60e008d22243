/*
 * Draws the calories complication: an icon, a progress ring of burned calories against the calorie
 * goal, and the calorie count rounded to a whole number beneath it. Values are read from
 * ConfigData on every frame. initComponent stores the position and configures the paints and the
 * icon, and must run before drawing. Unlike the battery, biking and coffee components, ambient
 * mode here draws nothing unless fullAmbient is set; in that case it renders exactly as
 * interactive mode does.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Locale;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class CaloriesComponent extends BaseComponent {


    private Bitmap componentIcon;

    /**
     * Draw paint
     */
    private Paint circlePaint, titlePaint, textPaint;

    private Paint colorPaintBase;

    private Paint complicationBgPaint;

    private Position caloriesPosition;

    private StringBuilder sbValue;

    public CaloriesComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

        textPaint = new Paint();
        titlePaint = new Paint();
        circlePaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        this.caloriesPosition = position;

        circlePaint.setAntiAlias(true);
        // setFlags clears the anti-alias bit just set. The repeated setAntiAlias(true) below
        // restores it.
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24f));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(typeface);
        // The gray is replaced by white when onColorChange(false) runs at the end of
        // initComponent.
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(18f));
        titlePaint.setAntiAlias(true);

        colorPaintBase = new Paint();
        colorPaintBase.setStrokeWidth(4);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.parseColor("#434343"));

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 22);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // When fullAmbient is off nothing is drawn, so this slot stays blank in ambient mode.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawCaloriesData(canvas);
    }

    /**
     * Draw calories data on the watch face
     *
     * @param canvas canvas to draw on
     */
    private void drawCaloriesData(Canvas canvas) {
        // Locale.US keeps ASCII digits whatever the device locale is. %.0f rounds half up, so
        // 123.5 becomes "124" and 0.4 becomes "0". currentCalories has to be a floating-point
        // value, because %f rejects integer arguments at runtime.
        String burnedCaloriesString = String.format(Locale.US, "%.0f", ConfigData.get().currentCalories);

        drawData(canvas, "calories", componentIcon, caloriesPosition, burnedCaloriesString);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);

        // Here the anti-alias switch covers textPaint and colorPaintBase, not the background paint
        // used by the biking component.
        switchAntialias(isAmbientMode, textPaint, colorPaintBase);

        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        // The colors are fixed to white in both modes. Only the superclass sees isAmbientMode.
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        circlePaint.setColor(Color.WHITE);

        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    private void drawData(Canvas canvas, String title, Bitmap componentIcon, Position position, String value) {
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX()) - (float) componentIcon.getWidth() * 0.5f,
                getScaledSize(position.getY()) - (float) componentIcon.getHeight() * 0.5f, complicationBgPaint);

        // The current calories and the goal are passed without conversion, so both must be in the
        // same unit.
        drawProgress(canvas, colorPaintBase, circlePaint, position, ConfigData.get().currentCalories, ConfigData.get().goalCalories);

        sbValue.setLength(0);
        sbValue.append(value);

        canvas.save();
        // Translating first and then drawing at the watch center centers the value on centerX plus
        // the scaled x. Its baseline is 40 scaled units below the component y.
        canvas.translate(getScaledSize(position.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(position.getY() + 40f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }
}
