/*
 * Draws the step count complication: an icon, a progress ring of current steps against the step
 * goal, and the step count as text below the icon. It draws no pill background. In ambient mode
 * without full ambient it renders exactly as in interactive mode, since both paths call
 * drawStepsData. initComponent must run before any drawing or colour change, because it stores the
 * position, creates two paints and loads the icon. Every figure is read from the shared ConfigData
 * on each frame.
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
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StepsComponent extends BaseComponent {
    private Paint textPaint, titlePaint, complicationBgPaint, circlePaint, colorPaintBase;
    private Position stepsPosition;
    private Bitmap componentIcon;

    private StringBuilder sbValue;


    public StepsComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        textPaint = new Paint();
        titlePaint = new Paint();
        circlePaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface font = WatchModel.get().getThirdTypeface();
        this.stepsPosition = position;

        textPaint.setTypeface(font);
        textPaint.setTextSize(getScaledSize(24f));
        textPaint.setAntiAlias(true);

        titlePaint.setTypeface(font);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(18f));
        titlePaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);
        // This paint and colorPaintBase are created here, so onColorChange, which uses this one,
        // needs initComponent to have run first.
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        colorPaintBase = new Paint();
        // Its 4-pixel stroke is not scaled, whereas circlePaint's 5 is passed through
        // getScaledSize.
        colorPaintBase.setStrokeWidth(4);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.parseColor("#434343"));

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawStepsData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawStepsData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // No paint switches anti-aliasing on a mode change here; only the colours are refreshed.
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        // initComponent sets no colour on textPaint, so this is where it gets one, through the
        // onColorChange(false) call at the end of initComponent.
        textPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        circlePaint.setColor(Color.WHITE);
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    private void drawStepsData(Canvas canvas) {

        // The icon is centred on the scaled position by subtracting half its width and height.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(stepsPosition.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(stepsPosition.getY()) - componentIcon.getHeight() * 0.5f, complicationBgPaint);

        sbValue.setLength(0);
        // The raw count is shown with no separators, so 12345 steps reads "12345".
        sbValue.append(ConfigData.get().currentSteps);

        //draw steps progress
        drawProgress(canvas, colorPaintBase, circlePaint, stepsPosition, ConfigData.get().currentSteps, ConfigData.get().goalSteps);

        //draw value
        canvas.save();
        // Translating by the scaled x minus half the text width and by the scaled y plus 40, then
        // drawing at the watch centre, centres the count under the icon; restore undoes the shift.
        canvas.translate(getScaledSize(stepsPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(stepsPosition.getY() + 40f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();

    }


}
