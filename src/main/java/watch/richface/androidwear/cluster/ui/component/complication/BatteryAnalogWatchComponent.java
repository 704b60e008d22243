/*
 * Draws the watch battery level as a circular progress ring around the dial, with the level
 * printed as a percentage. initComponent builds the paints, loads images, sets the ring bounds and
 * applies colors; it must run before drawing. Each frame, getProgressValue turns the level into a
 * fraction and refreshes the text buffer. drawInteractiveMode then sweeps an arc from twelve
 * o'clock, rotates a dot bitmap by the same angle, and draws a badge with an icon and the value
 * text. onUpdate reloads only the icon.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * For more info goto {@link BaseComponent}
 */
public class BatteryAnalogWatchComponent extends BaseComponent {

    private Paint                   goalsPaint;
    private Paint                   goalsProgressDotPaint;
    private Bitmap                  goalsIconImage;
    private Bitmap                  goalsImage;
    private Bitmap                  goalsShadowImage;
    private Bitmap                  goalsDotImage;

    private Paint                   goalsIconPaint;
    private Paint                   valuePaint;

    private Position                goalsPosition;
    private StringBuilder           sbValue = new StringBuilder();

    private RectF mRectPosition = new RectF();

    public BatteryAnalogWatchComponent(Context context) {
        super(context);
    }

    /******************************************************
     *             Component Life-Cycle methods           *
     *****************************************************/


    @Override
    public void initComponent(Position position) {

        Typeface font = WatchModel.get().getSecondaryTypeface();
        // The position argument is not used; placement always comes from the named "goals" entry.
        goalsPosition = PositionUtil.getInstance().getPosition("goals");

        goalsPaint = new Paint();
        goalsProgressDotPaint = new Paint();
        goalsPaint.setAntiAlias(true);
        goalsPaint.setStyle(Paint.Style.STROKE);
        // The stroke style makes drawArc render an open ring 13 px wide rather than a filled
        // wedge.
        goalsPaint.setStrokeWidth(13);

        goalsProgressDotPaint.setAntiAlias(true);
        goalsProgressDotPaint.setFlags(Paint.DITHER_FLAG);
        goalsProgressDotPaint.setFilterBitmap(true);

        valuePaint = new Paint();
        valuePaint.setTextSize(getScaledSize(40));
        valuePaint.setTypeface(font);
        valuePaint.setAntiAlias(true);

        // The icon paint copies goalsPaint's anti-aliasing and stroke settings. It then gets its
        // own black filter, which stays separate from the progress color set on goalsPaint later.
        goalsIconPaint = new Paint(goalsPaint);
        goalsIconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.BLACK));

        goalsImage = ImageUtil.get().getBitmap("additional_images", 0);
        goalsShadowImage = ImageUtil.get().getBitmap("additional_images", 1);
        goalsDotImage = ImageUtil.get().getBitmap("additional_images", 2);

        // Loads the icon bitmap, which drawInteractiveMode draws on each frame and onUpdate
        // reloads.
        updateData();

        // The ring is inset by the same scaled padding on all four sides of the watch bounds, so
        // it stays concentric with the dial.
        float circlePadding = getScaledSize(52);
        mRectPosition.set(circlePadding, circlePadding, (WatchModel.get().getWatchSize().right - circlePadding), (WatchModel.get().getWatchSize().bottom - circlePadding));

        onColorChange(false);
    }

    /******************************************************
     *                Rendering methods                   *
     *****************************************************/

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {

        /* render in ambient mode only if full ambient mode is enabled */
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas,objects);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {
        float progressValue = getProgressValue();

        canvas.save();
        // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise by fraction
        // times 360: 75% gives 0.75 and a 270-degree sweep.
        canvas.drawArc(mRectPosition, -90, progressValue * 360, false, goalsPaint);
        canvas.restore();

        canvas.save();
        // The dot bitmap is centered on the watch center and rotated by the same angle as the arc
        // sweep, so it moves with the ring's leading edge.
        canvas.rotate(progressValue * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(goalsDotImage, WatchModel.get().getCenterX() - (goalsDotImage.getWidth()/2), WatchModel.get().getCenterY() -(goalsDotImage.getHeight()/2), goalsProgressDotPaint);
        canvas.restore();

        drawBitmap(canvas, goalsShadowImage, goalsPosition.getX(), goalsPosition.getY(), null);
        drawBitmap(canvas, goalsImage, goalsPosition.getX(), goalsPosition.getY(), goalsPaint);
        // The icon sits at a fixed offset of (18, 12) from the badge origin, drawn over the shadow
        // and badge images.
        drawBitmap(canvas, goalsIconImage, goalsPosition.getX() + 18, goalsPosition.getY() + 12, goalsIconPaint);
        // sbValue is current here only because getProgressValue filled it at the start of this
        // frame.
        drawTextInCenterHorizontal(canvas, valuePaint, sbValue.toString(), 0, goalsPosition.getY() + 100);
    }


    /**
     * Determines Progress for update
     * @return the watch battery level as a fraction
     */
    private float getProgressValue() {

        sbValue.setLength(0);
        // This refreshes the displayed text as a side effect, so getProgressValue must run before
        // the text is drawn.
        sbValue.append(ConfigData.get().watchBatteryLevel).append("%");

        // Dividing by 100f keeps the result fractional: a level of 42 gives 0.42.
        return ConfigData.get().watchBatteryLevel/100f;
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }


    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        PresetColor pairColor = getPresetColor(isAmbientMode);

        goalsPaint.setColorFilter(ColorUtil.getSimpleColorFilter(pairColor.getProgressColorId()));
        valuePaint.setColor(pairColor.getTextColor());
    }



    /* reloads data on update */
    @Override public void onUpdate() {
        // Only the icon bitmap is reloaded; paints, ring bounds and colors keep their values from
        // initComponent and onColorChange.
        updateData();
    }

    /******************************************************
     *                    Data updates                    *
     *****************************************************/

    private void updateData(){

        goalsIconImage = ImageUtil.get().getBitmap("battery_images", 1);
    }
}
