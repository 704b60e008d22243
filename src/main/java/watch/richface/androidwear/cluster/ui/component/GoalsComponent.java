/*
 * Draws a fitness-goal ring: an arc starting at 12 o'clock whose sweep grows with progress toward
 * the selected goal, a dot bitmap rotated about the centre by the same angle, a tinted badge with
 * a goal-specific icon, and the current value as text below it. initComponent builds the paints,
 * loads the bitmaps, picks the icon through updateData and applies colours. Each draw recomputes
 * both the progress ratio and the label from the goal option held in ConfigData.
 * setNextFitGoalOption cycles that option and refreshes the icon. Ambient frames are drawn only
 * when fullAmbient is set.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

public class GoalsComponent extends BaseComponent {
    /* Drawn Objects */
    private Paint goalsPaint, valuePaint, goalsIconPaint, goalsProgressDotPaint;
    private Position goalsPosition;

    private Bitmap goalsImage, goalsShadowImage, goalsIconImage, goalsDotImage;

    /**
     * Reused on every frame: getProgressValue clears it and then refills it before the text is
     * drawn.
     */
    private StringBuilder sbValue = new StringBuilder();

    /**
     * Bounding box of the progress arc, inset by a scaled 52 from each edge of the watch bounds.
     */
    private RectF mRectPosition = new RectF();

    public GoalsComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        Typeface font = WatchModel.get().getSecondaryTypeface();
        goalsPosition = PositionUtil.getInstance().getPosition("goals");

        goalsPaint = new Paint();

        goalsProgressDotPaint = new Paint();

        goalsPaint.setAntiAlias(true);
        goalsPaint.setStyle(Paint.Style.STROKE);
        goalsPaint.setStrokeWidth(11f);

        goalsProgressDotPaint.setAntiAlias(true);
        goalsProgressDotPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        goalsProgressDotPaint.setFilterBitmap(true);

        valuePaint = new Paint();
        valuePaint.setTextSize(getScaledSize(40));
        valuePaint.setTypeface(font);
        valuePaint.setAntiAlias(true);

        // The copy takes goalsPaint's settings as they are now, so later filter changes in
        // onColorChange do not reach the icon paint.
        goalsIconPaint = new Paint(goalsPaint);
        goalsIconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.BLACK));

        goalsImage = ImageUtil.get().getBitmap("additional_images", 0);
        goalsShadowImage = ImageUtil.get().getBitmap("additional_images", 1);
        goalsDotImage = ImageUtil.get().getBitmap("additional_images", 2);

        // goalsIconImage is assigned only in updateData, so it must run before the first draw.
        updateData();

        float padding = getScaledSize(52);
        mRectPosition.set(padding, padding, WatchModel.get().getWatchSize().right - padding, WatchModel.get().getWatchSize().bottom - padding);
        // Applies the non-ambient colours; the paints must already exist because onColorChange
        // sets filters on them.
        onColorChange(false);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) drawInteractiveMode(canvas, params);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        float progress = getProgressValue();

        canvas.save();
        // A start angle of -90 is 12 o'clock, and the sweep runs clockwise: 6000 of 10000 steps
        // gives 0.6 × 360 = 216°. Progress is not clamped, so at 1 or more the whole oval is
        // drawn.
        canvas.drawArc(mRectPosition, -90, 360 * progress, false, goalsPaint);
        canvas.restore();

        canvas.save();
        // The dot bitmap is centred on the watch and turned by the same angle as the arc's sweep.
        canvas.rotate(progress * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(goalsDotImage, WatchModel.get().getCenterX() - goalsDotImage.getWidth() / 2, WatchModel.get().getCenterY() - goalsDotImage.getHeight() / 2, goalsProgressDotPaint);
        canvas.restore();

        // The shadow goes first with no paint, so the tinted badge and then the black icon land on
        // top of it.
        drawBitmap(canvas, goalsShadowImage, goalsPosition.getX(), goalsPosition.getY(), null);
        drawBitmap(canvas, goalsImage, goalsPosition.getX(), goalsPosition.getY(), goalsPaint);
        drawBitmap(canvas, goalsIconImage, goalsPosition.getX() - 13, goalsPosition.getY() - 10, goalsIconPaint);

        // The value text sits 100 units below the badge's y position.
        drawTextInCenterHorizontal(canvas, valuePaint, sbValue.toString(), 0, goalsPosition.getY() + 100);
    }

    /**
     * Fills sbValue with the label as a side effect and returns current/goal. A goal of zero gives
     * Infinity, or NaN when the current value is also zero, since this is float division. Duration
     * goals compare milliseconds with the goal converted from minutes: 15 minutes walked against a
     * 30-minute goal is 900000 / 1800000 = 0.5.
     */
    private float getProgressValue() {
        float progress;
        sbValue.setLength(0);
        switch (ConfigData.get().goalOption) {
            case "KEY_GOALS_STEPS":
                sbValue.append(ConfigData.get().currentSteps);
                progress = (float) ConfigData.get().currentSteps / (float) ConfigData.get().goalSteps;
                break;
            case "KEY_GOALS_WALKING":
                sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentWalkingDuration));
                progress = (float) ConfigData.get().currentWalkingDuration / (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking);
                break;
            case "KEY_GOALS_RUNNING":
                sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));
                progress = (float) ConfigData.get().currentRunningDuration / (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning);
                break;
            case "KEY_GOALS_BIKING":
                sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration));
                progress = (float) ConfigData.get().currentBikingDuration / (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking);
                break;
            case "KEY_GOALS_DISTANCE":
                // Any unit string other than the KM enum name is treated as miles.
                boolean isKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
                float value = isKm ? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) : DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
                sbValue.append(value).append(" ").append(isKm ? DistanceUnit.KM.getShortCode() : DistanceUnit.MILES.getShortCode());
                // The ratio uses the distance converted to the shown unit, so goalDistance is read
                // in that same unit.
                progress = value / (float) ConfigData.get().goalDistance;
                break;
            case "KEY_GOALS_CALORIES":
                // Locale.US with no decimals keeps the calorie label free of locale separators and
                // fractions.
                sbValue.append(String.format(Locale.US, "%.0f", ConfigData.get().currentCalories));
                progress = ConfigData.get().currentCalories / (float) ConfigData.get().goalCalories;
                break;
            // An unrecognised option falls back to steps, matching the icon fallback in
            // updateData.
            default:
                sbValue.append(ConfigData.get().currentSteps);
                progress = (float) ConfigData.get().currentSteps / (float) ConfigData.get().goalSteps;
                break;
        }
        return progress;
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // Reapplies the preset colours for the new mode, so the arc, badge and text switch
        // palettes together.
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        PresetColor currentPresetColor = getPresetColor(ambientMode);
        goalsPaint.setColorFilter(ColorUtil.getSimpleColorFilter(currentPresetColor.getProgressColorId()));
        valuePaint.setColor(currentPresetColor.getTextColor());
    }

    @Override
    public void onUpdate() {
        updateData();
    }

    /**
     * Picks the badge icon for the current goal option. It must run whenever the option changes,
     * because drawing reads goalsIconImage but never reloads it.
     */
    private void updateData() {
        switch (ConfigData.get().goalOption) {
            case "KEY_GOALS_STEPS":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 18);
                break;
            case "KEY_GOALS_WALKING":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 19);
                break;
            case "KEY_GOALS_RUNNING":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 20);
                break;
            case "KEY_GOALS_BIKING":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 21);
                break;
            case "KEY_GOALS_DISTANCE":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 17);
                break;
            case "KEY_GOALS_CALORIES":
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 22);
                break;
            default:
                goalsIconImage = ImageUtil.get().getBitmap("placeholder_small_images", 18);
                break;
        }
    }

    /**
     * Cycles steps → walking → running → biking → calories → distance → steps by writing straight
     * into the shared ConfigData. An unrecognised value is left unchanged, and the icon is
     * refreshed either way.
     */
    public void setNextFitGoalOption() {
        switch (ConfigData.get().goalOption) {
            case "KEY_GOALS_STEPS":
                ConfigData.get().goalOption = "KEY_GOALS_WALKING";
                break;
            case "KEY_GOALS_WALKING":
                ConfigData.get().goalOption = "KEY_GOALS_RUNNING";
                break;
            case "KEY_GOALS_RUNNING":
                ConfigData.get().goalOption = "KEY_GOALS_BIKING";
                break;
            case "KEY_GOALS_BIKING":
                ConfigData.get().goalOption = "KEY_GOALS_CALORIES";
                break;
            case "KEY_GOALS_CALORIES":
                ConfigData.get().goalOption = "KEY_GOALS_DISTANCE";
                break;
            case "KEY_GOALS_DISTANCE":
                ConfigData.get().goalOption = "KEY_GOALS_STEPS";
                break;
        }
        updateData();
    }
}
