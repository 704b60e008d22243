/*
 * Draws a fitness totals panel: a centered title and four rows for duration, distance, calories
 * and steps, each with an icon, a large value and a smaller unit label. initComponent loads the
 * icons, layout positions and three paints once, and must run before any draw. On each interactive
 * draw, the view option in ConfigData picks either today's counters or the week or month summary.
 * The chosen values are copied into fields, then every row is drawn at offsets scaled from the
 * watch center. Ambient draws produce nothing.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

public class TotalViewComponent extends BaseComponent {

	/**
	 * Last values shown, kept between draws: when the week or month summary is null, or the view
	 * option reaches the default case, the previous numbers are drawn again.
	 */
	private float duration;
	private float distance;
	private float calories;
	private int steps;

	private Bitmap durationBitmap;
	private Bitmap distanceBitmap;
	private Bitmap caloriesBitmap;
	private Bitmap stepsBitmap;

	private Position distanceValuePosition;
	private Position durationValuePosition;
	private Position caloriesValuePosition;
	private Position stepsValuePosition;
	private Position totalTitlePosition;


	private Paint valuePaint;
	private Paint suffixValuePaint;
	private Paint titlePaint;

	public TotalViewComponent(Context context) {
		super(context);
	}

	@Override
	public void initComponent(Position position) {

		// Indices 0 to 3 of one image set supply the duration, distance, calories and steps icons,
		// in that order.
		durationBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 0);
		distanceBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 1); 
		caloriesBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 2);
		stepsBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 3);

		// Positions are unscaled layout values; each draw multiplies them by the watch scale.
		durationValuePosition = PositionUtil.getInstance().getPosition("durationValue");
		distanceValuePosition = PositionUtil.getInstance().getPosition("distanceValue");
		caloriesValuePosition = PositionUtil.getInstance().getPosition("caloriesValue");
		stepsValuePosition =  PositionUtil.getInstance().getPosition("stepsValue");
		totalTitlePosition = PositionUtil.getInstance().getPosition("totalTitle");

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		// Text sizes are scaled here, so widths measured with these paints are already screen
		// pixels and are added to offsets without scaling again.
		valuePaint.setTextSize(40f * WatchModel.get().getScale());
		valuePaint.setTypeface(WatchModel.get().getThirdTypeface());
		valuePaint.setColor(Color.WHITE);

		suffixValuePaint = new Paint();
		suffixValuePaint.setAntiAlias(true);
		suffixValuePaint.setTextSize(WatchModel.get().getPrimaryTextSize() * WatchModel.get().getScale());
		suffixValuePaint.setTypeface(WatchModel.get().getThirdTypeface());
		suffixValuePaint.setColor(Color.WHITE);

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(30f * WatchModel.get().getScale());
		titlePaint.setTypeface(WatchModel.get().getThirdTypeface());
		titlePaint.setColor(Color.WHITE);
		
		// Has to follow paint creation, because onColorChange sets colors on all three paints and
		// would throw on a null paint.
		onColorChange(false);
	}

	@Override
	public void drawAmbientMode(Canvas canvas, Object... values) {
	}

	@Override
	public void drawInteractiveMode(Canvas canvas, Object... values) {

		String valueText;
		// Any unit string other than the KM constant's text, including null, selects miles.
		boolean isKm = DistanceUnit.KM.toString().equals(ConfigData.get().distanceUnit);
		String title;

		switch (ConfigData.get().viewOption) {
			case TODAY_VIEW:
				title = "Today";
				duration = ConfigData.get().currentDuration;
				distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
				distance = isKm? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance):DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
				calories = ConfigData.get().currentCalories;
				steps = ConfigData.get().currentSteps;
				break;
			case WEEK_VIEW:
				title = "Week";
				if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getWeekDataSummary() != null) {
					TotalDataSummary dataSummary = ConfigData.get().fitnessDataSummary.getWeekDataSummary();
					duration = dataSummary.getDuration();
					distance = isKm? DistanceUtil.convertDistanceInKm(dataSummary.getDistance()):DistanceUtil.convertDistanceInMiles(dataSummary.getDistance());
					calories = dataSummary.getCalories();
					steps = dataSummary.getSteps();
				}
				break;
			case MONTH_VIEW:
				title = "Month";
				if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getMonthDataSummary() != null) {
					TotalDataSummary dataSummary = ConfigData.get().fitnessDataSummary.getMonthDataSummary();
					duration = dataSummary.getDuration();
					distance = isKm? DistanceUtil.convertDistanceInKm(dataSummary.getDistance()):DistanceUtil.convertDistanceInMiles(dataSummary.getDistance());
					calories = dataSummary.getCalories();
					steps = dataSummary.getSteps();
				}
				break;
			default:
				title = "Today";
				break;
		}

		// The cast to long drops any fractional part of the duration before formatting.
		valueText = TimeUtil.formatTimeUnit((long) duration);
		setValues(canvas, durationValuePosition, valueText);
		// Measured with valuePaint, the paint setValues draws with, so the suffix is placed right
		// after the value's real width.
		float durationLength = valuePaint.measureText(valueText);
		setSuffixValue(canvas, durationLength, durationValuePosition, " hours");

		// Float text is not rounded, so 3.25 km prints as "3.25".
		valueText = String.valueOf(distance);
		setValues(canvas, distanceValuePosition, valueText);
		float distanceLength = valuePaint.measureText(valueText);
		setSuffixValue(canvas, distanceLength, distanceValuePosition, isKm ? " km" : " miles");

		// Rounds to whole calories using the default locale; 245.6 gives "246".
		valueText = String.format("%.0f", calories);
		setValues(canvas, caloriesValuePosition, valueText);
		float calorieLength = valuePaint.measureText(valueText);
		setSuffixValue(canvas, calorieLength, caloriesValuePosition, " calories");

		valueText = String.valueOf(steps);
		setValues(canvas, stepsValuePosition, valueText);
		float stepsLength = valuePaint.measureText(valueText);
		setSuffixValue(canvas, stepsLength, stepsValuePosition, " steps");

		// Icons sit at the row position itself, while values are shifted 160 scaled pixels left
		// and 50 down from it; drawBitmap skips a null icon.
		drawBitmap(canvas, durationBitmap, durationValuePosition.getX(), durationValuePosition.getY(), null);
		drawBitmap(canvas, distanceBitmap, distanceValuePosition.getX(), distanceValuePosition.getY(), null);
		drawBitmap(canvas, caloriesBitmap, caloriesValuePosition.getX(), caloriesValuePosition.getY(), null);
		drawBitmap(canvas, stepsBitmap, stepsValuePosition.getX(), stepsValuePosition.getY(), null);

		canvas.save();
		// Shifting left by half the title width makes drawText at the center X put the title
		// horizontally centered; only the vertical offset comes from totalTitlePosition.
		canvas.translate(-getHalfTextLength(titlePaint, title), getScaledSize(totalTitlePosition.getY()));
		canvas.drawText(title, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), titlePaint);
		canvas.restore();
	}

	@Override
	public void onColorChange(boolean isAmbientMode) {
		// Colors go back to white in either mode, so a theme color change never tints this panel.
		super.onColorChange(isAmbientMode);
		valuePaint.setColor(Color.WHITE);
		suffixValuePaint.setColor(Color.WHITE);
		titlePaint.setColor(Color.WHITE);
	}

	/**
	 * The suffix starts 150 scaled pixels left of the row, plus the value's width, which is 10
	 * scaled pixels past where the value ends. With scale 1, x 0 and a value 60 px wide, the value
	 * starts at centerX - 160 and the suffix at centerX - 150 + 60 = centerX - 90.
	 */
	private void setSuffixValue(Canvas canvas, float textLength, Position textPosition, String suffixText) {
		canvas.save();
		canvas.translate(-getScaledSize(textPosition.getX() + 150f) + textLength, getScaledSize(textPosition.getY() + 50));
		canvas.drawText(suffixText, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), suffixValuePaint);
		canvas.restore();
	}

	/**
	 * The value's baseline starts at centerX - scale*(x+160), centerY + scale*(y+50); save and
	 * restore keep the translation out of later drawing.
	 */
	private void setValues(Canvas canvas, Position textPosition, String value) {
		canvas.save();
		canvas.translate(-getScaledSize(textPosition.getX() + 160f), getScaledSize(textPosition.getY() + 50));
		canvas.drawText(value, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
		canvas.restore();
	}
}
