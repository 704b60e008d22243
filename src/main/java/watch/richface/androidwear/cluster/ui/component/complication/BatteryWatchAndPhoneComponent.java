/*
 * Draws a dual-hand battery gauge inside a complication slot: one hand shows the phone level and
 * the other shows the watch level, over a shared overlay image. The slot type is passed to the
 * base constructor and later used to draw the pill background. The paints and the rectangle are
 * created in the constructor and configured in initComponent, whose position gives the gauge's
 * offset from the watch center. In interactive mode and full ambient mode the background is drawn
 * before the hands. Otherwise ambient mode draws only the overlay and hands.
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
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * For more info goto {@link BaseComponent}
 */
public class BatteryWatchAndPhoneComponent extends BaseComponent {

    private Paint       circlePaint;
    private Paint       textPaint;

    private Position    batteryPosition;

    private RectF       mRectPosition;

    private Bitmap componentHand, componentOverlay;

    private Paint complicationBgPaint;

    public BatteryWatchAndPhoneComponent(Context context, ComplicationPosition complicationPositionType) {
        // The slot type is kept by the base class and read as complicationPosition when the pill
        // background is drawn.
        super(context, complicationPositionType);
        // The paints and the rectangle exist from construction, so initComponent only configures
        // them.
        circlePaint = new Paint();
        textPaint = new Paint();
        mRectPosition = new RectF();
    }


    @Override
    public void initComponent(Position position) {

        Typeface font = WatchModel.get().getPrimaryTypeface();

        // The given position is stored as is; every draw reads its coordinates as offsets from the
        // watch center.
        batteryPosition = position;

        textPaint.setTypeface(font);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(22));
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.DITHER_FLAG);
        textPaint.setFilterBitmap(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentHand = ImageUtil.get().getBitmap("additional_images", 3);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 4);

        float mComponentPadding = getScaledSize(6);
        // The rectangle is inset by 6 scaled px from the circle background's width and height, so
        // its bounds are relative to the background, not to the watch.
        mRectPosition.set(mComponentPadding,
                mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        onColorChange(false);
    }


    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        // Full ambient draws the same frame as interactive mode; otherwise ambient mode falls
        // through to the hands and overlay alone.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, objects);
        }
        else{
            drawWatchAndPhoneBatteryData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        // The background is drawn first so the overlay and hands land on top of it.
        ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, true, complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Anti-aliasing on the text and background paints follows the mode; the hands and overlay
        // are drawn with textPaint.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }


    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        PresetColor presetColor;
        int colorId ;

        colorId = isAmbientMode ?  ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;

        presetColor = PresetColor.getPresetColorById(colorId);

    }

    private void drawWatchAndPhoneBatteryData(Canvas canvas){

        // Position coordinates are scaled and added to the watch center, so (0, 0) centers the
        // gauge on the dial.
        float batX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float batY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        canvas.save();
        canvas.drawBitmap(componentOverlay, batX - (componentOverlay.getWidth()/2), batY - (componentOverlay.getHeight()/2), textPaint);
        canvas.restore();

        //phone battery hand: 210 degrees at 0%, sweeping +120 degrees up to 100%
        canvas.save();
        // The two rotations add up: the phone hand sits at 210 degrees at 0%, and at 50% it gets
        // 210 + 60 = 270 degrees.
        canvas.rotate(210, batX , batY);
        canvas.rotate(120 * (ConfigData.get().phoneBatteryLevel / 100f), batX, batY);
        canvas.drawBitmap(componentHand, batX - (componentHand.getWidth()/2), batY - (componentHand.getHeight()/2), textPaint);
        canvas.restore();

        //watch battery hand: 150 degrees at 0%, sweeping -120 degrees up to 100%
        canvas.save();
        // The watch hand turns the other way: 150 degrees at 0%, and 150 − 60 = 90 degrees at 50%,
        // so the two hands mirror each other.
        canvas.rotate(150, batX, batY);
        canvas.rotate(-120 * (ConfigData.get().watchBatteryLevel / 100f), batX, batY);
        canvas.drawBitmap(componentHand, batX - (componentHand.getWidth()/2), batY - (componentHand.getHeight()/2), textPaint);
        canvas.restore();

    }

}
