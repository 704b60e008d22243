/*
 * Draws a battery gauge complication with two parts: the watch battery percentage as text, and
 * three bitmaps stacked around one center point, the last of them rotated in proportion to the
 * level. initComponent must run before any draw, because it stores the position, loads the bitmaps
 * and sets up the paint that every draw reads. Both ambient branches end in drawWatchBatteryData,
 * so the gauge looks the same in ambient and interactive mode. The level is read from the shared
 * ConfigData singleton on every frame.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class BatteryWatchComponent extends BaseComponent {

    private Bitmap componentOverlay;

    private Bitmap componentHand;

    private Bitmap componentIcon;

    /**
     * Draw paint
     */
    private Paint circlePaint, textPaint;

    private Position batteryPosition;

    /**
     * Text buffer that is reused and cleared at the start of each frame, so one instance serves
     * every draw.
     */
    private StringBuilder sbValue;

    public BatteryWatchComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

        circlePaint = new Paint();
        textPaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getPrimaryTypeface();
        this.batteryPosition = position;
        componentHand = ImageUtil.get().getBitmap("additional_images", 2);
        componentIcon = ImageUtil.get().getBitmap("battery_images", 1);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 3);

        circlePaint.setAntiAlias(true);
        // setFlags replaces all flags and wipes the anti-alias bit set just above. The second
        // setAntiAlias call restores it, so the paint ends up both dithered and anti-aliased.
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);

        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getScaledSize(28f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawWatchBatteryData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawWatchBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);

        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
    }

    /**
     * Draw battery data on the watch face
     *
     * @param canvas canvas to draw on
     */
    private void drawWatchBatteryData(Canvas canvas) {

        sbValue.setLength(0);
        sbValue.append(ConfigData.get().watchBatteryLevel);
        sbValue.append("%");

        // Subtracting half the rendered width centers the text horizontally on the component's x
        // offset.
        float sizeOfString = getHalfTextLength(textPaint, sbValue.toString());

        // The baseline is 32 units below the component y, and the sum is scaled as a whole.
        drawText(canvas, textPaint, sbValue.toString(), getScaledSize(batteryPosition.getX()) - sizeOfString,
                getScaledSize(batteryPosition.getY() + 32f));

        // The bitmaps are placed relative to the watch center, offset by the scaled component
        // position.
        float xComponentCenterPoint = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float yComponentCenterPoint = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        canvas.save();
        // The overlay is drawn first, so the icon and hand lie on top of it. Width and height are
        // halved in integer arithmetic, so odd sizes round the offset down.
        canvas.drawBitmap(componentOverlay, xComponentCenterPoint - componentOverlay.getWidth() / 2, yComponentCenterPoint - componentOverlay.getHeight() / 2, circlePaint);
        canvas.restore();

        canvas.save();
        // The icon is lifted 20 scaled units above the center point.
        canvas.drawBitmap(componentIcon, xComponentCenterPoint - componentIcon.getWidth() / 2, yComponentCenterPoint - componentIcon.getHeight() / 2 - getScaledSize(20), circlePaint);
        canvas.restore();

        canvas.save();
        // The level maps linearly onto at most 328 degrees: 50 gives 50 / 100 × 328 = 164 degrees,
        // and 100 gives 328. The rotation pivots on the component center, and restore removes it
        // so later drawing is unrotated.
        canvas.rotate(ConfigData.get().watchBatteryLevel / 100f * 328f, xComponentCenterPoint, yComponentCenterPoint);
        canvas.drawBitmap(componentHand, xComponentCenterPoint - componentHand.getWidth() / 2, yComponentCenterPoint - componentHand.getHeight() / 2, circlePaint);
        canvas.restore();

    }

}
