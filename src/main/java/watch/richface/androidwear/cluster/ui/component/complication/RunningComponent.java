/*
 * Draws the running complication: a circle pill background, an icon, a progress ring of the
 * current running duration against the running goal, and the duration formatted as text.
 * initComponent must run before any drawing, because it stores the position, creates two of the
 * paints and loads the icon. Both modes route through drawRunnerData, which passes the formatted
 * duration on to drawData. Ambient mode differs only in the flag given to the background renderer,
 * and with full ambient on it draws as interactive mode. onColorChange sets every colour to white,
 * whatever the mode.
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
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class RunningComponent extends BaseComponent {
    private Paint textPaint, titlePaint, complicationBgPaint, circlePaint, colorPaintBase;
    private Position runnerPosition;
    private Bitmap componentIcon;

    /**
     * Holds the value text; it is emptied on each draw so one builder serves every frame.
     */
    private StringBuilder sbValue;

    public RunningComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        textPaint = new Paint();
        titlePaint = new Paint();
        circlePaint = new Paint();

        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface font = WatchModel.get().getThirdTypeface();
        this.runnerPosition = position;
        textPaint.setTypeface(font);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24f));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(font);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(20f));
        titlePaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        // This paint is created here rather than in the constructor, so onColorChange and
        // onAmbientModeChange rely on initComponent having run first.
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        colorPaintBase = new Paint();
        colorPaintBase.setStrokeWidth(4);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        // Passed to drawProgress together with circlePaint; its 4-pixel stroke is not scaled,
        // unlike circlePaint's 5, which goes through getScaledSize.
        colorPaintBase.setColor(Color.parseColor("#434343"));

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 20);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, runnerPosition, false,complicationPosition);
            drawRunnerData(canvas);
        }
    }
    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, runnerPosition, true,complicationPosition);

        drawRunnerData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only the text paint and the icon paint switch anti-aliasing; titlePaint and the two
        // progress paints keep their settings.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        // A white colour filter on the paint used by drawBitmapNoScale tints the icon.
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        circlePaint.setColor(Color.WHITE);

    }

    private void drawRunnerData(Canvas canvas) {
        drawData(canvas, "running", componentIcon, runnerPosition, TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));
    }

    private void drawData(Canvas canvas, String title, Bitmap componentIcon, Position position, String value) {
        // Centres the icon on the scaled position by subtracting half its width and height. The
        // progress call that follows converts the goal from minutes to milliseconds for comparison
        // with currentRunningDuration, so a goal of 30 becomes 1,800,000.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(position.getY()) - componentIcon.getHeight() * 0.5f, complicationBgPaint);
        //draw running progress
        drawProgress(canvas, colorPaintBase, circlePaint, runnerPosition, ConfigData.get().currentRunningDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning));

        sbValue.setLength(0);
        sbValue.append(value);
        //draw value
        canvas.save();
        // The canvas is shifted by the scaled x minus half the text width and by the scaled y plus
        // 40, and the text is then drawn at the watch centre, so it ends up centred horizontally
        // on the position and below it; restore undoes the shift.
        canvas.translate(getScaledSize(position.getX()) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(position.getY() + 40f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();

    }
}
