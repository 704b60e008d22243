/*
 * Draws a distance complication: a centred icon, a circular progress ring toward the distance
 * goal, and a label with the distance in the configured unit. initComponent configures all paints,
 * loads the icon and takes its anchor from the passed position. It must run before drawing and
 * before onColorChange, both of which touch the paints. Each draw reads the current distance and
 * unit from ConfigData, converts the distance, formats the label into the shared builder and hands
 * both to drawData. Ambient mode draws the same content as interactive mode whether or not
 * fullAmbient is set.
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
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DistanceComponent extends BaseComponent {

    private Paint textPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint circlePaint = new Paint();
    /**
     * Stroke paint for the grey ring behind the progress arc; it is passed together with
     * circlePaint to drawProgress.
     */
    private Paint colorPaintBase;

    private Bitmap componentIcon;

    private StringBuilder sbValue = new StringBuilder();
    private RectF mRectPosition = new RectF();
    private Position distancePosition;
    private Paint complicationBgPaint;

    private float mComponentPadding;

    public DistanceComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface font = WatchModel.get().getThirdTypeface();

        // There is no null fallback here. drawData dereferences this position, so callers must
        // pass a non-null one.
        distancePosition = complicationPosition;

        textPaint.setTypeface(font);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setColor(Color.WHITE);

        titlePaint.setTypeface(font);
        // The grey set here is replaced by white in the onColorChange call at the end of init.
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(18));
        titlePaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);

        //bg paint
        colorPaintBase = new Paint();
        colorPaintBase.setStrokeWidth(4f);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.parseColor("#434343"));

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 17);

        // Insets the rectangle by the padding on each side of the circle background. With a
        // padding of 6, a 100 by 100 background gives a rect from 6 to 94 on both axes.
        mComponentPadding = getScaledSize(6f);
        mRectPosition.set(mComponentPadding, mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, args);
        } else {
            drawDistanceData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawDistanceData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Only the text and background paints toggle antialiasing; the title, ring and progress
        // paints keep their settings.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
    }

    private void drawDistanceData(Canvas canvas) {
        float distance = 0;
        // Any distanceUnit other than the KM enum name, including null, selects miles.
        boolean isKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);

        if (isKm) {
            distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        } else {
            distance = DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        }

        sbValue.setLength(0);
        // Label example: a converted 3.5 in km gives "3.5 " followed by KM's short code.
        sbValue.append(distance).append(" ").append(isKm ?
                DistanceUnit.KM.getShortCode() : DistanceUnit.MILES.getShortCode());

        drawData(canvas, distance, componentIcon, distancePosition, sbValue.toString());
    }


    private void drawData(Canvas canvas, float data, Bitmap icon, Position location, String title) {
        // Subtracting half the bitmap's width and height centres the icon on the scaled position.
        drawBitmapNoScale(canvas, icon, getScaledSize(location.getX())
                        - icon.getWidth() * 0.5f,
                getScaledSize(location.getY())
                        - icon.getHeight() * 0.5f, complicationBgPaint);

        //draw progress
        drawProgress(canvas, colorPaintBase, circlePaint, distancePosition, data, ConfigData.get().goalDistance);

        // Clearing the builder is fine even though title came from it, because toString produced a
        // separate String.
        sbValue.setLength(0);
        sbValue.append(title);
        // save and restore keep this translation from shifting anything drawn later on the same
        // canvas. The translate subtracts half the text width so the label centres on the
        // position's x, 40 units below its y.
        canvas.save();
        canvas.translate(getScaledSize(location.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(location.getY() + 40));

        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();

    }
}
