/*
 * Draws the biking complication: a small icon, a progress ring that compares the current biking
 * duration with the biking goal, and the formatted duration centered below. All values come from
 * the ConfigData singleton on every frame. initComponent sets the position, paints and icon, and
 * must run before any draw. Ambient drawing matches interactive drawing whichever branch
 * fullAmbient selects. Ambient changes toggle anti-aliasing on two paints, then reapply the colors
 * through onColorChange.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class BikingComponent extends BaseComponent {

    private Bitmap componentIcon;

    /**
     * Draw paint
     */
    private Paint circlePaint, titlePaint, textPaint;

    private Paint colorPaintBase;

    private Paint complicationBgPaint;

    private float mComponentPadding;

    private RectF mRectPosition = new RectF();

    private Position bikingPosition;

    private StringBuilder sbValue;

    public BikingComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

        textPaint = new Paint();
        circlePaint = new Paint();
        titlePaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        this.bikingPosition = position;


        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getScaledSize(24f));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(typeface);
        // This gray is overwritten with white by the onColorChange(false) call at the end of this
        // method, so titlePaint is white from the start.
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(20f));
        titlePaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        // setFlags clears the anti-alias bit set just above. The later setAntiAlias(true) turns it
        // back on.
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        colorPaintBase = new Paint();
        // This stroke width is a raw 4 pixels and is not passed through getScaledSize, unlike
        // circlePaint's stroke.
        colorPaintBase.setStrokeWidth(4);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.parseColor("#434343"));

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 21);

        this.mComponentPadding = getScaledSize(6f);
        mRectPosition.set(mComponentPadding, mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawBikingData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBikingData(canvas);
    }

    /**
     * Draw biking data on the watch face
     *
     * @param canvas canvas to draw on
     */
    private void drawBikingData(Canvas canvas) {
        // TimeUtil.formatTimeUnit turns the stored duration into the string shown under the ring.
        String bikingDuration = TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration);

        drawData(canvas, "biking", componentIcon, bikingPosition, bikingDuration);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);

        // Only textPaint and complicationBgPaint are handed to switchAntialias. circlePaint,
        // titlePaint and colorPaintBase keep what initComponent set.
        switchAntialias(isAmbientMode, textPaint, complicationBgPaint);

        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        // The colors are the same in both modes, so isAmbientMode matters here only to the
        // superclass.
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        circlePaint.setColor(Color.WHITE);

        // The icon bitmap is drawn with this paint, so the color filter from ColorUtil tints it
        // white.
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    private void drawData(Canvas canvas, String title, Bitmap componentIcon, Position position, String value) {
        // Subtracting half the bitmap size centers the icon on the scaled component position.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX()) - (float) componentIcon.getWidth() * 0.5f,
                getScaledSize(position.getY()) - (float) componentIcon.getHeight() * 0.5f, complicationBgPaint);

        // The goal is stored in minutes and converted to milliseconds here before drawProgress
        // receives it beside the current duration; for example, 30 becomes 1,800,000. The field
        // bikingPosition is the same object drawData is called with.
        drawProgress(canvas, colorPaintBase, circlePaint, bikingPosition, ConfigData.get().currentBikingDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking));

        sbValue.setLength(0);
        sbValue.append(value);

        canvas.save();
        // Translating by the scaled offset and then drawing at the watch center centers the text
        // on centerX plus the scaled x. Its baseline sits 40 scaled units below the component y.
        // For example, with a half width of 20 and a scaled x of −60, the text starts 80 pixels
        // left of center.
        canvas.translate(getScaledSize(position.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(position.getY() + 40f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }
}
