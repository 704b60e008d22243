/*
 * Draws the statistics complication as a circle pill background with a white-tinted icon placed 10
 * scaled units below the position. initComponent must run first, because it stores the position,
 * creates the only paint and loads the icon. In ambient mode without full ambient, only the
 * background is drawn, with its flag set to false. With full ambient on, the interactive drawing
 * is used.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StatsComponent extends BaseComponent {
    private Paint complicationBgPaint;
    private Position statsPosition;
    private Bitmap componentIcon;

    public StatsComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        this.statsPosition = position;

        // The paint is created here, not in the constructor, so onColorChange and
        // onAmbientModeChange need initComponent to have run.
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 4);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, statsPosition, false,complicationPosition);

        }
    }
    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, statsPosition, true,complicationPosition);
        // Centres the icon on the scaled position shifted 10 units down, by subtracting half of
        // the bitmap's width and height.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(statsPosition.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(statsPosition.getY() + 10f) - componentIcon.getHeight() * 0.5f, complicationBgPaint);

    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        // The white colour filter is applied in every mode; the ambient flag only reaches the
        // superclass.
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

}
