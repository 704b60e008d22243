/*
 * Draws the digital clock: hours and minutes centred at a fixed height, smaller seconds beside
 * them outside ambient mode, and an AM/PM marker when the 12-hour format is in use. initComponent
 * builds the paints and reads the "hourDigitalHour" position, and it must run before drawing or
 * colour changes. On each frame one paint is resized between the large time and the seconds, and
 * one string builder is rebuilt for each piece of text.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class HourDigitalComponent extends BaseComponent {
    private static final String TAG = HourDigitalComponent.class.getSimpleName();

    private Paint amPmPaint;
    private Paint hourMinutePaint;
    private Paint iconPaint;

    private Position positionDigitalHour;
    private StringBuilder hourSbValue = new StringBuilder();
    private Bitmap stopwatchIcon;

    public HourDigitalComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

        iconPaint = new Paint();
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface font = WatchModel.get().getPrimaryTypeface();

        positionDigitalHour = PositionUtil.getInstance().getPosition("hourDigitalHour");

        stopwatchIcon = ImageUtil.get().getBitmap("placeholder_images", 14);

        hourMinutePaint = new Paint();
        hourMinutePaint.setTypeface(font);
        hourMinutePaint.setTextSkewX(-0.18f);
        hourMinutePaint.setAntiAlias(true);
        hourMinutePaint.setColor(Color.WHITE);
        hourMinutePaint.setTextSize(getScaledSize(100));

        iconPaint.setAntiAlias(true);
        iconPaint.setFlags(Paint.DITHER_FLAG);
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);

        // Copies hourMinutePaint after it is configured, so the marker inherits its typeface,
        // skew, antialiasing and white colour. The copy is then shrunk and given alpha 150 of 255.
        amPmPaint = new Paint(hourMinutePaint);
        amPmPaint.setTextSize(getScaledSize(26));
        amPmPaint.setTextSkewX(-0.18f);
        amPmPaint.setAlpha(150);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawHourAndMinutesAndSeconds(canvas, true);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawHourAndMinutesAndSeconds(canvas, false);
    }

    //region Lifecycle

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only the main time paint toggles antialiasing; the AM/PM paint keeps its setting.
        switchAntialias(inAmbientMode, hourMinutePaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        hourMinutePaint.setColor(Color.WHITE);
        amPmPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    //endregion

    /**
     * Draws the digital hour and minutes, plus seconds outside ambient mode.
     */
    private void drawHourAndMinutesAndSeconds(Canvas canvas, boolean isAmbientMode) {
        int hour = DateUtil.getHoursForDigital(WatchModel.get().getCalendar(),
                ConfigData.get().use24hFormat);
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());
        int seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());

        hourSbValue.setLength(0);

        // The size is reset every frame because the seconds step below leaves the paint at 40.
        // Without the reset, the next frame's time would draw small.
        hourMinutePaint.setTextSize(getScaledSize(100));

        // Padding rules: in 24-hour format or with leadingZero, hour 7 becomes "07". Otherwise it
        // becomes " 7" with a leading space. Hours of 10 or more are appended as they are.
        if (ConfigData.get().use24hFormat || ConfigData.get().leadingZero) {
            if (hour < 10) {
                hourSbValue.append("0").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        } else if (hour < 10) {
            hourSbValue.append(" ").append(hour);
        } else {
            hourSbValue.append(hour);
        }


        hourSbValue.append(":");

        if (minutes < 10) {
            hourSbValue.append(TimeUtil.formatTwoDigitNumber(minutes));
        } else {
            hourSbValue.append(minutes);
        }

        drawTextInCenterHorizontal(canvas, hourMinutePaint, hourSbValue.toString(), 0,
                getScaledSize(positionDigitalHour.getY()));
        // Measured while the paint is still at size 100, before the seconds resize it. The seconds
        // and AM/PM offsets both depend on this width.
        float hourLenght = getTextLength(hourMinutePaint, hourSbValue.toString());

        if (!isAmbientMode) {
            hourSbValue.setLength(0);
            if (seconds < 10) {
                hourSbValue.append(TimeUtil.formatTwoDigitNumber(seconds));
            } else {
                hourSbValue.append(seconds);
            }

            hourMinutePaint.setTextSize(getScaledSize(40));
            // Seconds, drawn only outside ambient mode, go at x = half the time width plus a
            // scaled 5, on the same baseline as the time.
            drawText(canvas, hourMinutePaint, hourSbValue.toString(),
                    hourLenght * 0.5f + getScaledSize(5), getScaledSize(positionDigitalHour.getY()));
        }

        if (!ConfigData.get().use24hFormat) {
            hourSbValue.setLength(0);
            hourSbValue.append(getAmPmText());
            // The marker goes at x = minus half the time width minus a scaled 25, and 52 above the
            // time's baseline.
            drawText(canvas, amPmPaint, hourSbValue.toString(),
                    -hourLenght * 0.5f - getScaledSize(25),
                    getScaledSize(positionDigitalHour.getY() - 52));
        }
    }

    /**
     * Returns "AM" or "PM" from the calendar's AM_PM field. The single-space result for 24-hour
     * format is never reached from drawHourAndMinutesAndSeconds, which calls this only in 12-hour
     * format.
     */
    private String getAmPmText() {

        return ConfigData.get().use24hFormat ? " " : (WatchModel.get().getCalendar().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }
}
