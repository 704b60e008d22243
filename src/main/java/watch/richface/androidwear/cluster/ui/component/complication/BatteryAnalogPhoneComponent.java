/*
 * Draws the phone's battery level as a gauge bitmap from the "phone_battery_images" set. Drawing
 * happens only when ConfigData reports premium, and in ambient mode it also needs full ambient.
 * initComponent sets the drawing position, preloads the lowest image and applies interactive
 * colors. On each frame drawBatteryAnalog reads phoneBatteryLevel, picks one of eleven images by
 * 10% band and draws it. colorPaint carries a text-color filter that onColorChange updates
 * whenever the ambient mode changes.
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
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * For more info goto {@link BaseComponent}
 */
public class BatteryAnalogPhoneComponent extends BaseComponent {

    private Paint       colorIconPaint;
    private Paint       colorIconPaintOpacity;
    private Bitmap      batteryIndicator;
    private Paint       colorPaint;
    private StringBuilder batteryValue = new StringBuilder();

    private Position phoneBatteryPosition;

    public BatteryAnalogPhoneComponent(Context context) {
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
            phoneBatteryPosition = PositionUtil.getInstance().getPosition("analogPhoneBat");
        else
            phoneBatteryPosition = position;

        batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 0);
        onColorChange(false);
    }

    /******************************************************
     *                Rendering methods                   *
     *****************************************************/

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        // Both conditions are checked on every ambient frame, so the gauge disappears in ambient
        // mode if either setting is off.
        if (ConfigData.get().fullAmbient && ConfigData.get().isPremium()) {
            drawBatteryAnalog(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        // The premium check is made per frame, so toggling it needs no re-initialisation.
        if(ConfigData.get().isPremium())drawBatteryAnalog(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        switchAntialias(inAmbientMode, colorPaint);
        onColorChange(inAmbientMode);
    }



    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        PresetColor presetColor = getPresetColor(isAmbientMode);
        // The filter replaces the paint's color with the preset's text color, so the gauge bitmap
        // is recolored to match the ambient or interactive preset.
        colorPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));

    }

    private void drawBatteryAnalog(Canvas canvas){

        // Only the phone level is read here, regardless of any setting that selects between phone
        // and watch.
        Integer mBattery = ConfigData.get().phoneBatteryLevel;

        batteryValue.setLength(0);
        batteryValue.append(mBattery).append("%");

        // Bands are 10% wide with an inclusive upper bound: 1 or below gives index 0, 25 gives
        // index 3, and 91 to 100 gives index 10. A value above 100 matches no band and keeps the
        // previously chosen image.
        if (mBattery <= 1) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 0);
        }
        if (mBattery >  1 &&  mBattery <=  10){
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 1);
        }
        if (mBattery >  10 && mBattery <= 20) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 2);
        }
        if (mBattery >  20 && mBattery <= 30) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 3);
        }
        if (mBattery >  30 && mBattery <= 40){
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 4);
        }
        if (mBattery >  40 && mBattery <= 50) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 5);
        }
        if (mBattery >  50 && mBattery <= 60) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 6);
        }
        if (mBattery >  60 && mBattery <= 70) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 7);
        }
        if (mBattery >  70 && mBattery <= 80) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 8);
        }
        if (mBattery >  80 && mBattery <= 90) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 9);
        }
        if (mBattery >  90 && mBattery <= 100) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 10);
        }

        // Requires a strictly positive level, so a reading of 0 draws nothing even though it maps
        // to index 0.
        if(mBattery > 0 )drawBitmap(canvas, batteryIndicator, phoneBatteryPosition.getX(), phoneBatteryPosition.getY(), colorPaint);

    }

}
