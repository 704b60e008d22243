/*
 * Draws the phone battery complication: a circle pill background, a percentage readout, and a
 * gauge built from an overlay bitmap, an icon and a hand bitmap that is rotated in proportion to
 * the battery level. initComponent must run first, because it stores the position, sets up the
 * paints and loads the three bitmaps that every draw call uses. Both drawing modes go through
 * drawPhoneBatteryData, which reads the level from the shared ConfigData on each frame. Ambient
 * mode passes false to the background renderer, unless full ambient is on, in which case it draws
 * exactly as interactive mode does.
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
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class PhoneBatteryComponent extends BaseComponent {
    private Paint textPaint, circlePaint;
    private Position batteryPosition;
    private Bitmap componentIcon, componentHand, componentOverlay;

    /**
     * Reused for each frame's readout and emptied before each use, so drawing does not build a new
     * builder every time.
     */
    private StringBuilder sbValue;


    public PhoneBatteryComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        circlePaint = new Paint();
        textPaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface font = WatchModel.get().getPrimaryTypeface();
        this.batteryPosition = position;
        textPaint.setTypeface(font);
        textPaint.setTextSize(getScaledSize(28f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        circlePaint.setAntiAlias(true);
        // setFlags replaces every flag, so it clears the anti-alias bit set just above; the next
        // line turns anti-aliasing back on.
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);

        componentHand = ImageUtil.get().getBitmap("additional_images", 2);
        componentIcon = ImageUtil.get().getBitmap("battery_images", 0);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 3);

        // Runs the colour update for non-ambient mode once the paints and bitmaps are ready.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, false,complicationPosition);
            drawPhoneBatteryData(canvas);
        }
    }
    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, true,complicationPosition);

        drawPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only textPaint is handed to switchAntialias; circlePaint keeps the same settings in both
        // modes.
        switchAntialias(inAmbientMode, textPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
    }

    private void drawPhoneBatteryData(Canvas canvas) {

        sbValue.setLength(0);
        sbValue.append(ConfigData.get().phoneBatteryLevel);
        sbValue.append(" ");
        sbValue.append("%");

        // Subtracting half the text width centres the string on the scaled x position; a level of
        // 87 gives the string "87 %".
        float leghtValue = getHalfTextLength(textPaint, sbValue.toString());
        drawText(canvas, textPaint, sbValue.toString(), getScaledSize(batteryPosition.getX()) - leghtValue, getScaledSize(batteryPosition.getY() + 32f));

        // Positions are offsets from the watch centre, so the gauge centre is centerX and centerY
        // plus the scaled x and y; each bitmap below is placed by subtracting half its width and
        // height from this point.
        float cx= WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX()),
                cy= WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());
        //draw battery background
        canvas.save();
        canvas.drawBitmap(componentOverlay, cx - componentOverlay.getWidth() / 2, cy - componentOverlay.getHeight() / 2, circlePaint);
        canvas.restore();

        canvas.save();
        // The icon sits 20 scaled units above the gauge centre, while the overlay and hand stay
        // centred on it.
        canvas.drawBitmap(componentIcon, cx - componentIcon.getWidth() / 2, cy - componentIcon.getHeight() / 2 - getScaledSize(20f), circlePaint);
        canvas.restore();
        canvas.save();
        float percent = ConfigData.get().phoneBatteryLevel / 100f;
        // The hand sweeps 328 degrees about the gauge centre as the level goes from 0 to 100; at
        // 50 percent it turns 164 degrees. The restore that follows keeps this rotation from
        // reaching later drawing.
        float degree = (328f) * (percent);
        canvas.rotate(degree, cx, cy );
        canvas.drawBitmap(componentHand, cx - componentHand.getWidth() / 2, cy - componentHand.getHeight() / 2, circlePaint);
        canvas.restore();
    }

}
