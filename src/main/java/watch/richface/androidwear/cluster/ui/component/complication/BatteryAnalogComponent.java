/*
 * Draws a battery gauge bitmap chosen from the "watch_battery_images" set according to a battery
 * percentage. The percentage is the phone's level when showPhoneBattery is on and the watch's
 * level otherwise. initComponent fixes where the gauge is drawn and preloads the lowest-level
 * image. On each frame drawBatteryAnalog maps the level to one of eleven images and draws it with
 * colorPaint. Ambient mode draws only when full ambient is on, and mode changes toggle
 * anti-aliasing on the drawing paint.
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
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;

/**
 * For more info goto {@link BaseComponent}
 */
public class BatteryAnalogComponent extends BaseComponent {

    private Paint       colorIconPaint;
    private Paint       colorIconPaintOpacity;
    private Bitmap      batteryIcon;
    private Bitmap      batteryIndicator;
    private Paint       colorPaint;
    /**
     * Reused on every frame; drawBatteryAnalog clears it with setLength(0) rather than building a
     * new string each time.
     */
    private StringBuilder batteryValue = new StringBuilder();

    private Position watchBatteryPosition;

    public BatteryAnalogComponent(Context context) {
        super(context);
    }

    /******************************************************
     *             Component Life-Cycle methods           *
     *****************************************************/

    @Override
    public void initComponent(Position position) {

        Typeface font = WatchModel.get().getPrimaryTypeface();

        colorPaint = new Paint();
        colorPaint.setTypeface(font);
        colorPaint.setAntiAlias(true);
        colorPaint.setColor(Color.WHITE);

        colorIconPaint = new Paint();
        colorIconPaint.setAntiAlias(true);

        colorIconPaintOpacity = new Paint();
        colorIconPaintOpacity.setAntiAlias(true);

        // The named position is used when no position is passed in. drawBatteryAnalog reads it on
        // every frame.
        if(position == null)
            watchBatteryPosition = PositionUtil.getInstance().getPosition("analogWatchBat");
        else
            watchBatteryPosition = position;

        batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 0);
        // Applies the interactive-mode colors at start-up; later calls come from
        // onAmbientModeChange.
        onColorChange(false);
    }

    /******************************************************
     *                Rendering methods                   *
     *****************************************************/

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        // Without full ambient the gauge is not drawn at all while the watch is in ambient mode.
        if (ConfigData.get().fullAmbient) {
            drawBatteryAnalog(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawBatteryAnalog(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Anti-aliasing on the drawing paint is switched according to the new mode before the
        // colors are refreshed.
        switchAntialias(inAmbientMode, colorPaint);
        onColorChange(inAmbientMode);
    }



    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
    }

    private void drawBatteryAnalog(Canvas canvas){

        // The setting picks the source on every frame, so changing showPhoneBattery takes effect
        // on the next draw without re-initialising.
        Integer mBattery = ConfigData.get().showPhoneBattery ? ConfigData.get().phoneBatteryLevel : ConfigData.get().watchBatteryLevel;

        batteryValue.setLength(0);
        batteryValue.append(mBattery).append("%");

        // Levels map to images in 10% bands with the upper bound inclusive: 0 or 1 gives index 0,
        // 2 to 10 gives index 1, 35 gives index 4, and 91 to 100 gives index 10. A level above 100
        // matches no band, so the image from the previous frame is kept.
        if (mBattery <=  1) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 0);
        }
        if (mBattery >   1  && mBattery <=  10){
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 1);
        }
        if (mBattery >   10 && mBattery <=  20) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 2);
        }
        if (mBattery >   20 && mBattery <=  30) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 3);
        }
        if (mBattery >   30 && mBattery <=  40){
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 4);
        }
        if (mBattery >   40 && mBattery <=  50) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 5);
        }
        if (mBattery >   50 && mBattery <=  60) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 6);
        }
        if (mBattery >   60 && mBattery <=  70) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 7);
        }
        if (mBattery >   70 && mBattery <=  80) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 8);
        }
        if (mBattery >   80 && mBattery <=  90) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 9);
        }
        if (mBattery >   90 && mBattery <=  100) {
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 10);
        }

        // The gauge is drawn for any level of 0 or more; a negative level skips drawing for that
        // frame.
        if(mBattery >= 0 )drawBitmap(canvas, batteryIndicator, watchBatteryPosition.getX(), watchBatteryPosition.getY(), colorPaint);

    }

}
