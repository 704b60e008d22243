/*
 * Draws a five-day temperature chart for a watch face. Slot 0 holds the current reading, and slots
 * 1 to 4 hold the first four day forecasts. initComponent must run first, because it builds the
 * paints, reads positions and density, loads data and fixes the x positions. reloadData, also
 * called from onUpdate, copies temperatures, icons and weekday names from ConfigData into parallel
 * arrays. drawInteractiveMode then either prints the city and plots a red high line and a blue low
 * line, with their y positions computed fresh on each draw, or prints "No forecast" when too few
 * forecasts exist.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

public class ForecastChartComponent extends BaseComponent {

    private float mDensity;
    private Paint mLinePaint;
    private Paint mPointPaint;
    private Paint mTextPaint;
    private Paint cityPaint;
    private Paint noForecastPaint;
    private float mHeight;

    private float mTextSize;

    /**
     * Every per-point array below has this length, and index 0 is the current reading.
     */
    private static final int LENGTH = 5;
    private float[] mXAxis = new float[LENGTH];
    private float[] mYAxisDay = new float[LENGTH];
    private float[] mYAxisNight = new float[LENGTH];

    private int mTempHigherTemps[] = new int[LENGTH];
    private int mTempLowerTemps[] = new int[LENGTH];

    private String mWeekNames[] = new String[LENGTH];
    private Bitmap mWeatherIcons[] = new Bitmap[LENGTH];

    private int mColorHigherTemp;

    private int mColorLowerTemp;
    private float mRadius;

    private float mRadiusToday;

    /**
     * Reference sizes, multiplied by mDensity wherever they are used.
     */
    private float componentHeight = 300f;
    private float lengthBetweenPoints = 60f;
    private float paddingGraphLeft = 115f;
    private float paddingBetweenTextAndGraph = 280f;
    private float paddinTopFromGraph = 40;

    private float textLeftPadding = 20f;

    private Position noForecastPosition;
    private Position cityPosition;

    private StringBuilder sbValue = new StringBuilder();

    public ForecastChartComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        noForecastPosition = PositionUtil.getInstance().getPosition("noForecast");
        cityPosition = PositionUtil.getInstance().getPosition("city");

        mDensity = WatchModel.get().getScale();

        mRadius = 4f * mDensity;
        mRadiusToday = 5f * mDensity;

        mTextSize = 24f * mDensity;

        textLeftPadding = 20f * mDensity;

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(2f * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);

        cityPaint = new Paint();
        cityPaint.setAntiAlias(true);
        cityPaint.setFakeBoldText(true);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        noForecastPaint = new Paint();
        noForecastPaint.setAntiAlias(true);
        noForecastPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        noForecastPaint.setFakeBoldText(true);
        noForecastPaint.setTextSize(getScaledSize(42f));

        mColorHigherTemp = Color.parseColor("#F44336");
        mColorLowerTemp = Color.parseColor("#42A5F5");

        // Sets the final text sizes, so the 42 given to noForecastPaint just above is replaced by
        // 26.
        setTextSize();

        reloadData();

        setHeightAndXAxis();
    }

    /**
     * The y values are recomputed on every draw, so the latest reloaded temperatures are always
     * plotted.
     */
    private void onDraw(Canvas _canvas) {
        computeYAxisValues();
        drawChart(_canvas, mColorHigherTemp, mTempHigherTemps, mYAxisDay, 0);
        drawChart(_canvas, mColorLowerTemp, mTempLowerTemps, mYAxisNight, 1);
    }

    private void computeYAxisValues() {
        int minTempDay = mTempHigherTemps[0];
        int maxTempDay = mTempHigherTemps[0];

        for (int item : mTempHigherTemps) {
            if (item < minTempDay) {
                minTempDay = item;
            }
            if (item > maxTempDay) {
                maxTempDay = item;
            }
        }

        int minTempNight = mTempLowerTemps[0];
        int maxTempNight = mTempLowerTemps[0];

        for (int item : mTempLowerTemps) {
            if (item < minTempNight) {
                minTempNight = item;
            }
            if (item > maxTempNight) {
                maxTempNight = item;
            }
        }

        int minTemp = minTempNight < minTempDay ? minTempNight : minTempDay;
        int maxTemp = maxTempDay > maxTempNight ? maxTempDay : maxTempNight;

        // One shared range covers both lines, so highs and lows stay comparable. With temperatures
        // 10 to 24 at density 1, partValue is 70 / 14 = 5. A 24 then lands at y 300 - 70 - 40 =
        // 190, and a 10 lands at y 260.
        float parts = maxTemp - minTemp;
        float length = paddinTopFromGraph * mDensity;
        float yAxisHeight = 70f * mDensity;

        // When all temperatures are equal the step would divide by zero, so every point sits in
        // the middle of the axis, 225 at density 1.
        if (parts == 0) {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (yAxisHeight / 2) - length;
                mYAxisNight[i] = mHeight - (yAxisHeight / 2) - length;
            }
        } else {
            float partValue = yAxisHeight / parts;

            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (mTempHigherTemps[i] - minTemp) * partValue - length;
                mYAxisNight[i] = mHeight - (mTempLowerTemps[i] - minTemp) * partValue - length;
            }
        }
    }

    /**
     * type 0 is the high line and draws from slot 0. type 1 is the low line and skips slot 0
     * entirely, so its line begins at slot 1 and its first segment runs from slot 1 to slot 2.
     */
    private void drawChart(Canvas _canvas, int color, int temp[], float yAxis[], int type) {
        mLinePaint.setColor(color);
        mPointPaint.setColor(color);

        int alpha1 = 255;
        int alpha2 = 255;

        for (int i = 0; i < LENGTH; i++) {
            if (i < LENGTH - 1) {
                // The segment from the current reading to the first forecast is dashed.
                if (i == 0 && type == 0) {
                    mLinePaint.setAlpha(alpha1);
                    mLinePaint.setPathEffect(new DashPathEffect(new float[]{5 * mDensity, 5 * mDensity},
                            0));
                    Path path = new Path();
                    path.moveTo(mXAxis[i], yAxis[i]);
                    path.lineTo(mXAxis[i + 1], yAxis[i + 1]);
                    _canvas.drawPath(path, mLinePaint);
                } else {
                    if (i != 0) {
                        mLinePaint.setAlpha(alpha2);
                        // The paint is shared across both lines, so the dash is cleared before
                        // each solid segment, or it would carry over.
                        mLinePaint.setPathEffect(null);
                        _canvas.drawLine(mXAxis[i], yAxis[i], mXAxis[i + 1], yAxis[i + 1], mLinePaint);
                    }
                }
            }
            // Slot 1 gets the larger radius on both lines.
            if (i == 1) {
                mPointPaint.setAlpha(alpha2);
                _canvas.drawCircle(mXAxis[i], yAxis[i], mRadiusToday, mPointPaint);
            } else {
                if (i == 0 && type == 0) {
                    mPointPaint.setAlpha(alpha1);
                    _canvas.drawCircle(mXAxis[i], yAxis[i], mRadius, mPointPaint);
                } else {
                    if (i != 0) {
                        mPointPaint.setAlpha(alpha2);
                        _canvas.drawCircle(mXAxis[i], yAxis[i], mRadius, mPointPaint);
                    }
                }
            }

            if (i == 0 && type == 0) {
                mTextPaint.setAlpha(alpha1);
                drawText(_canvas, mTextPaint, i, temp, yAxis, type);
            } else {
                if (i != 0) {
                    mTextPaint.setAlpha(alpha2);
                    drawText(_canvas, mTextPaint, i, temp, yAxis, type);
                }
            }
        }
    }

    /**
     * Text sits 20 left of each point. The label is at y 280 and the high at y 312 (type 0), and
     * the low at y 342 (type 1), all times density. The icon is drawn 10 left of the point and 40
     * plus the radius above it.
     */
    private void drawText(Canvas _canvas, Paint textPaint, int i, int temp[], float yAxis[], int lineType) {
        switch (lineType) {
            case 0:
                if (mWeatherIcons[i] != null) {
                    _canvas.drawBitmap(mWeatherIcons[i], mXAxis[i] - (10f * mDensity),
                            yAxis[i] - mRadius - (40f * mDensity), textPaint);
                }

                if (i == 0) {
                    _canvas.drawText("NOW", mXAxis[i] - textLeftPadding,
                            paddingBetweenTextAndGraph * mDensity, textPaint);
                } else {
                    _canvas.drawText("" + mWeekNames[i], mXAxis[i] - textLeftPadding,
                            paddingBetweenTextAndGraph * mDensity, textPaint);
                }

                _canvas.drawText(temp[i] + "\u00B0", mXAxis[i] - textLeftPadding,
                        (paddingBetweenTextAndGraph + 32) * mDensity, textPaint);
                break;

            case 1:
                _canvas.drawText(temp[i] + "\u00B0", mXAxis[i] - textLeftPadding,
                        (paddingBetweenTextAndGraph + 62) * mDensity, textPaint);
                break;

            default:
                break;
        }
    }

    /**
     * At density 1 the points fall at x 115, 175, 235, 295 and 355.
     */
    private void setHeightAndXAxis() {
        mHeight = componentHeight * mDensity;

        float space = lengthBetweenPoints * mDensity;
        float w = paddingGraphLeft * mDensity;

        for (int i = 0; i < mTempHigherTemps.length; i++) {
            mXAxis[i] = w;
            w += space;
        }
    }

    private void setTextSize() {
        noForecastPaint.setTextSize(26f * WatchModel.get().getScale());
        cityPaint.setTextSize(22f * WatchModel.get().getScale());
    }

    /**
     * Values are taken as Celsius and converted to Fahrenheit unless the unit equals CELSIUS,
     * which includes a null unit. Results are rounded half up, so 21.5 stays Celsius as 22, and as
     * Fahrenheit becomes 70.7, rounded to 71.
     */
    private static int getRoundTemp(String unit, double temp) {
        BigDecimal bd;

        if (WeatherUnit.CELSIUS.name().equals(unit)) {
            bd = new BigDecimal(temp);
        } else {
            bd = new BigDecimal(32 + (1.8 * temp));
        }

        return bd.setScale(0,
                RoundingMode.HALF_UP).intValue();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        reloadData();
    }

    /**
     * When the check fails, nothing is changed, and the arrays keep whatever was loaded before.
     */
    public void reloadData() {
        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;
        if (isWeatherDataExists(currentWeatherData)) {
            // The unit is set before getCurrentTemp is read.
            currentWeatherData.unit = ConfigData.get().weatherUnit;
            // current temp
            mTempHigherTemps[0] = Float.valueOf(currentWeatherData.getCurrentTemp()).intValue();
            // Slot 0 of the low line is never drawn, so it just holds 0.
            mTempLowerTemps[0] = 0;
            mWeatherIcons[0] = ImageUtil.get().getBitmap("weather_images", currentWeatherData.symbol);
            mWeekNames[0] = TimeUtil.getWeekName(System.currentTimeMillis(), WatchModel.get().getCalendar());

            for (int i = 1; i < LENGTH; i++) {
                // Forecast i-1 fills slot i, so forecasts 0 to 3 are read, which is what the size
                // check guarantees.
                DayForecast forecast = currentWeatherData.dayForecasts.get(i - 1);
                mTempHigherTemps[i] = getRoundTemp(ConfigData.get().weatherUnit, forecast.max);
                mTempLowerTemps[i] = getRoundTemp(ConfigData.get().weatherUnit, forecast.min);

                mWeatherIcons[i] = ImageUtil.get().getBitmap("weather_images", forecast.symbolIcon);
                mWeekNames[i] = TimeUtil.getWeekName(forecast.timestamp, WatchModel.get().getCalendar());
            }
        }
    }

    /**
     * More than three forecasts are required, since reloadData reads four of them.
     */
    private boolean isWeatherDataExists(CurrentWeatherData currentWeatherData) {
        return currentWeatherData != null &&
                !currentWeatherData.dayForecasts.isEmpty() &&
                currentWeatherData.dayForecasts.size() > 3;
    }

    @Override
    protected void drawAmbientMode(Canvas _canvas, Object... _objs) {
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        cityPaint.setColor(Color.WHITE);
        // Weather icons are drawn with mTextPaint, so this filter applies to them as well as to
        // the text.
        mTextPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        noForecastPaint.setColor(Color.WHITE);
    }

    @Override
    public void drawInteractiveMode(Canvas _canvas, Object... _objs) {
        if (isWeatherDataExists(ConfigData.get().currentWeatherData)) {
            if (!TextUtils.isEmpty(ConfigData.get().currentWeatherData.city)) {
                sbValue.setLength(0);
                sbValue.append(ConfigData.get().currentWeatherData.city.trim());

                // save and restore keep the translation from affecting the chart drawn afterwards.
                // The text is shifted left by getHalfTextLength, shifted down by the scaled
                // position Y, and drawn at the screen centre.
                _canvas.save();
                _canvas.translate(0 - getHalfTextLength(cityPaint, sbValue.toString()),
                        getScaledSize(cityPosition.getY()));
                _canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), cityPaint);
                _canvas.restore();
            }

            onDraw(_canvas);

        } else {
            // The same centring approach is used for the fallback message.
            sbValue.setLength(0);
            sbValue.append("No forecast");

            _canvas.save();
            _canvas.translate(0 - getHalfTextLength(noForecastPaint, sbValue.toString()),
                    getScaledSize(noForecastPosition.getY()));
            _canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noForecastPaint);
            _canvas.restore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, reloadData or a draw would hit a null array, so it must be the last call.
        mWeatherIcons = null;
    }
}
