/*
 * Draws a walking-activity complication: a placeholder icon, a progress ring of the current
 * walking duration against the walking goal, and the formatted duration below the icon.
 * initComponent must run first, because it stores the position and builds the paints and icon that
 * every draw reads. Both the ambient and the interactive draw paths end in drawWalkingData, which
 * reads the duration and goal from the shared ConfigData on each frame. Ambient switches and color
 * changes set the text, ring and icon paints to white.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class WalkingComponent extends BaseComponent {
    private Bitmap componentIcon;
    private Paint textPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint complicationBgPaint;
    private Position walkingPosition;
    private Paint circlePaint = new Paint();
    /**
     * Grey ring paint passed to drawProgress as its first paint, with an unscaled 4-pixel
     * butt-capped stroke; circlePaint is passed as the second.
     */
    private Paint colorPaintBase;

    private StringBuilder sbValue = new StringBuilder();

    public WalkingComponent(final Context context, ComplicationPosition complicationPositionType) {
        super(context,complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        walkingPosition = position;
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(typeface);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(18));
        titlePaint.setAntiAlias(true);

        //init progress paints
        circlePaint.setAntiAlias(true);
        // setFlags replaces the whole flag set, so it clears the anti-alias flag set just above;
        // the later setAntiAlias call turns it back on.
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(  getScaledSize( 5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint.setAntiAlias(true);


        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        colorPaintBase = new Paint();
        colorPaintBase.setStrokeWidth(4f);
        colorPaintBase.setAntiAlias(true);

        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.parseColor("#434343"));

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 19);
        // Runs the color pass once so the paints start in their interactive colors; this also
        // replaces the grey title color set above with white.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        // Full ambient reuses the interactive path, and otherwise drawWalkingData is called
        // directly, so both branches draw the same content.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, args);
        }
        else {
            drawWalkingData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawWalkingData(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        switchAntialias(isAmbientMode, textPaint, complicationBgPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        textPaint.setColor(Color.WHITE);
        circlePaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
    }



    private void drawWalkingData(Canvas canvas) {
        drawData(canvas, "walking", componentIcon, walkingPosition,
        TimeUtil.formatTimeUnit(ConfigData.get().currentWalkingDuration));
    }

    private void drawData(Canvas canvas, String dataTitle, Bitmap bitmap, Position position, String value) {
        // Centres the icon on the scaled position: with a scaled x of 60 and a 40-pixel-wide
        // bitmap, the left edge is 60 - 20 = 40.
        drawBitmapNoScale(canvas, bitmap, getScaledSize(position.getX()) - bitmap.getWidth() * 0.5f, getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f, complicationBgPaint);
        // The goal is stored in minutes and converted to milliseconds here, so a goal of 30
        // becomes 1,800,000 before drawProgress receives it with the current duration.
        drawProgress(canvas,colorPaintBase,circlePaint, walkingPosition, ConfigData.get().currentWalkingDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking));
        // The builder is reused across frames, so it is cleared first or the previous value would
        // stay in front of the new one.
        sbValue.setLength(0);
        sbValue.append(value);
        canvas.save();
        // The +40 is added before scaling, so the value sits 40 layout units below the icon
        // centre; the x offset subtracts getHalfTextLength of the string from the scaled x.
        canvas.translate(getScaledSize(position.getX()) - getHalfTextLength(textPaint, sbValue.toString()),  getScaledSize(position.getY() + 40));
        // The text is drawn at the watch centre plus the translate, so positions act as offsets
        // from the centre; restore then removes the translate before later drawing.
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(),  WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }


}
