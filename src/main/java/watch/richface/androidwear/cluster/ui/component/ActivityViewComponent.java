/*
 * Draws a bar chart of daily fitness data for the metric ConfigData.viewOption selects: steps,
 * calories, distance, or walking, running or biking time. When the summary lacks that data, it
 * shows a centered "No activities" message instead. onUpdate calls reloadData, which resolves the
 * title and then builds one BarData per daily summary, keyed from 0, for the BarChartView. The
 * steps, calories and activity builders clear and refill the shared data field, while the distance
 * builder fills a new array and converts values to the configured unit. initComponent must run
 * before drawing or reloading, since it creates the paint and the chart.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import java.util.Calendar;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.BarData;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

public class ActivityViewComponent extends BaseComponent {

    private Bitmap lineBpm;
    private BarChartView mBarChartView;
    private Paint noValuePaint;
    private StringBuilder noValueText = new StringBuilder("No activities");
    /**
     * Localized title of the current metric; empty until reloadData first runs.
     */
    private String title = "";

    /**
     * Bar store shared by the steps, calories and activity builders, each of which clears it
     * before filling.
     */
    SparseArray<BarData> data = new SparseArray<>();

    public ActivityViewComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {

        noValuePaint = new Paint();
        noValuePaint.setAntiAlias(true);
        // The base size of 38 is multiplied by the watch model's scale, so the message keeps its
        // proportion across screens.
        noValuePaint.setTextSize(38 * WatchModel.get().getScale());
        noValuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        noValuePaint.setColor(Color.WHITE);

        mBarChartView = new BarChartView(true);

        lineBpm = ImageUtil.get().getBitmap("additional_images", 2);
        // Initial colors are applied last because onColorChange writes to both the paint and the
        // chart created above.
        onColorChange(false);
    }


    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {

        // With no data for the selected metric, the chart and line image are skipped entirely.
        if (!hasActivities()) {
            canvas.save();
            // The canvas is shifted left by getHalfTextLength so the text drawn at the center
            // point sits centered; save and restore undo the shift for later drawing.
            canvas.translate(0 - getHalfTextLength(noValuePaint, noValueText.toString()), 0);
            canvas.drawText(noValueText.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noValuePaint);
            canvas.restore();
            return;
        }
        // The line image is offset by minus half its width horizontally and minus 114 scaled units
        // vertically, and is drawn before the chart.
        drawBitmapNoScale(canvas, lineBpm, (float) (-lineBpm.getWidth() * 0.5), -getScaledSize(114), null);
        mBarChartView.onDraw(canvas);
    }

    private boolean hasActivities() {
        boolean isPresent = true;

        // Each metric counts as present only when a summary exists and reports that kind of data;
        // any other view option counts as no data.
        switch (ConfigData.get().viewOption) {
            case STEPS:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps();
                break;
            case CALORIES:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories();
                break;
            case DISTANCE:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances();
                break;
            case ACTIVITY_WALKING:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("walking");
                break;
            case ACTIVITY_RUNNING:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("running");
                break;
            case ACTIVITY_BIKING:
                isPresent = ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("biking");
                break;
            default:
                isPresent = false;
                break;
        }

        return isPresent;
    }


    private void initBarChartData() {

        SparseArray<BarData> data = null;

        // Only distance enables decimals on the chart; counts and activity durations are shown as
        // whole values.
        switch (ConfigData.get().viewOption) {

            case STEPS:
                data = getStepsData();
                mBarChartView.setUseDecimals(false);
                break;

            case CALORIES:
                data = getCaloriesData();
                mBarChartView.setUseDecimals(false);
                break;

            case DISTANCE:
                data = getDistanceData();
                mBarChartView.setUseDecimals(true);
                break;

            case ACTIVITY_WALKING:
                data = getActivityWalkingData();
                mBarChartView.setUseDecimals(false);
                break;

            case ACTIVITY_RUNNING:
                data = getActivityRunningData();
                mBarChartView.setUseDecimals(false);
                break;

            case ACTIVITY_BIKING:
                data = getActivityBikingData();
                mBarChartView.setUseDecimals(false);
                break;
        }

        mBarChartView.init(data, title.toUpperCase());
    }


    public void reloadData() {

        // The title comes from string resources for the current option; an option not listed keeps
        // the previous title. Bars are rebuilt after it is set.
        switch (ConfigData.get().viewOption) {
            case STEPS:
                title = context.getString(R.string.title_steps);
                break;
            case CALORIES:
                title = context.getString(R.string.title_calories);
                break;
            case DISTANCE:
                title = context.getString(R.string.title_distance);
                break;
            case ACTIVITY_WALKING:
                title = context.getString(R.string.title_walking);
                break;
            case ACTIVITY_RUNNING:
                title = context.getString(R.string.title_running);
                break;
            case ACTIVITY_BIKING:
                title = context.getString(R.string.title_biking);
                break;
        }

        mBarChartView.setTitle(title.toUpperCase());
        initBarChartData();
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        // Chart and message stay white in both modes.
        mBarChartView.setColor(Color.WHITE);
        noValuePaint.setColor(Color.WHITE);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Every update rebuilds the bars from the latest ConfigData, so newly received fit data
        // shows on the next update.
        reloadData();
    }


    private SparseArray<BarData> getActivityBikingData() {

        return getActivityData("biking");
    }

    private SparseArray<BarData> getActivityRunningData() {
        return getActivityData("running");
    }

    private SparseArray<BarData> getActivityWalkingData() {
        return getActivityData("walking");
    }

    /**
     * Builds one bar per daily summary whose value is that day's duration for the given activity
     * type; a day without that type gets 0 and a null label, and if several entries match, the
     * last wins. Example: day 0 has running 1800 and day 1 has none, giving bar 0 with 1800 and
     * the label formatTimeUnit(1800), and bar 1 with 0 and no label.
     */
    private SparseArray<BarData> getActivityData(String type) {

        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasActivity(type)) {
            return data;
        }

        int idx = 0;
        // One Calendar is reused for every day's week name.
        Calendar calendar = Calendar.getInstance();
        for (DailyFitnessDataSummary dailyFitnessDataSummary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {

            String dayOfWeek = TimeUtil.getWeekName(dailyFitnessDataSummary.getStartTime(), calendar);

            String barTitleTxt = null;
            float duration = 0f;
            for (ActivitiesData activitiesData : dailyFitnessDataSummary.getActivities()) {
                if (activitiesData.getType().equals(type)) {
                    duration = activitiesData.getValue();
                    // The duration is truncated to a long before formatting, so 90.7 is formatted
                    // as 90.
                    barTitleTxt = TimeUtil.formatTimeUnit((long) duration);
                }
            }

            BarData barData = new BarData(duration, barTitleTxt, idx, dayOfWeek, "");

            data.put(idx, barData);
            idx++;
        }

        return data;
    }

    /**
     * One bar per day holding its step count, 0 where the day has no steps record; no value label
     * is set.
     */
    private SparseArray<BarData> getStepsData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasSteps()) {
            return data;
        }

        int idx = 0;


        for (DailyFitnessDataSummary dailyFitnessDataSummary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {

            String dayOfWeek = TimeUtil.getWeekName(dailyFitnessDataSummary.getStartTime(), Calendar.getInstance());

            int stepCount = dailyFitnessDataSummary.getSteps() != null ?
                    dailyFitnessDataSummary.getSteps().getStepsCount() : 0;

            BarData barData = new BarData(stepCount, null, idx, dayOfWeek, "");
            data.put(idx, barData);
            idx++;
        }

        return data;
    }

    /**
     * One bar per day holding its calories, 0 where the day has no calories record; no value label
     * is set.
     */
    private SparseArray<BarData> getCaloriesData() {

        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasCalories()) {
            return data;
        }

        int idx = 0;

        for (DailyFitnessDataSummary dailyFitnessDataSummary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
            String dayOfWeek = TimeUtil.getWeekName(dailyFitnessDataSummary.getStartTime(), Calendar.getInstance());

            float calories = dailyFitnessDataSummary.getCalories() != null ?
                    dailyFitnessDataSummary.getCalories().getCalories() : 0;

            BarData barData = new BarData(calories, null, idx, dayOfWeek, "");

            data.put(idx, barData);
            idx++;
        }

        return data;
    }

    /**
     * Unlike the other builders, it fills a new array rather than the data field and retitles the
     * chart with the unit name.
     */
    private SparseArray<BarData> getDistanceData() {

        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasDistances()) {
            return data;
        }

        SparseArray<BarData> distanceData = new SparseArray<>();

        int idx = 0;
        Calendar calendar = Calendar.getInstance();

        // The unit string is compared with KM's string form; any other value means miles.
        boolean isKm = ConfigData.get().distanceUnit.equals(DistanceUnit.KM.toString());

        mBarChartView.setTitle("Distance in " + (isKm ? "km" : "miles"));


        for (DailyFitnessDataSummary dailyFitnessDataSummary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {

            String dayOfWeek = TimeUtil.getWeekName(dailyFitnessDataSummary.getStartTime(), calendar);

            float distance = dailyFitnessDataSummary.getDistance() != null ?
                    dailyFitnessDataSummary.getDistance().getDistance() : 0;

            // The raw distance passes through the DistanceUtil converter for the chosen unit
            // before becoming the bar value.
            distance = isKm ?
                    DistanceUtil.convertDistanceInKm(distance) :
                    DistanceUtil.convertDistanceInMiles(distance);


            BarData barData = new BarData(distance, null, idx, dayOfWeek, "");

            distanceData.put(idx, barData);
            idx++;
        }


        return distanceData;
    }
}
