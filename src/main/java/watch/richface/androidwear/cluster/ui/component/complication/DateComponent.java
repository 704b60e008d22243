/*
 * Draws one line of date text (month, short weekday and day of month) centred horizontally at the
 * y of the shared "date" position. initComponent builds the single white paint and reads that
 * position. It must run before any draw or colour callback, since those use the paint. Ambient and
 * interactive drawing produce the same text, and a switch into or out of ambient toggles
 * antialiasing and reapplies the colour.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class DateComponent extends BaseComponent {
    private Paint nameOfMonthPaint;

    private Position datePosition;
    /**
     * Reused for every frame's text and cleared with setLength(0) before each build, so no new
     * builder is allocated per draw.
     */
    private StringBuilder sbValue = new StringBuilder();


    public DateComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    /**
     * Ignores the passed complicationPosition and always places the text at the "date" entry from
     * PositionUtil. The closing onColorChange call needs the paint created above, so it has to
     * stay last.
     */
    @Override
    public void initComponent(Position complicationPosition) {
        Typeface font = WatchModel.get().getThirdTypeface();

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(font);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(30));
        nameOfMonthPaint.setTextSkewX(-0.18f);

        //initial location
        datePosition = PositionUtil.getInstance().getPosition("date");

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawDayOfWeekAndMonth(canvas, true);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawDayOfWeekAndMonth(canvas, false);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, nameOfMonthPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        nameOfMonthPaint.setColor(Color.WHITE);

    }

    @NonNull
    private String drawDayOfWeekAndMonth(Canvas canvas, boolean isAmbientMode) {
        String dayOfMonthValue = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        String dayOfWeekValue = DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar()).toUpperCase();
        String nameOfMonth = DateUtil.getMonthShort(WatchModel.get().getCalendar()).toUpperCase();

        // Caps the month at three characters: a short name returned as "SEPT" becomes "SEP", while
        // a name of three characters or fewer passes through unchanged.
        if(nameOfMonth.length() > 3)
        {
            nameOfMonth = nameOfMonth.substring(0,3);
        }

        sbValue.setLength(0);
        // The text is month, ", ", weekday, " ", then day of month, e.g. "SEP, WED " followed by
        // the day string.
        sbValue.append(nameOfMonth).append(",").append(" ").append(dayOfWeekValue).append(" ").append(dayOfMonthValue);
        drawTextInCenterHorizontal(canvas, nameOfMonthPaint, sbValue.toString(), 0,
                getScaledSize(datePosition.getY()));

        return dayOfMonthValue;
    }

    private void drawDate(Canvas canvas, String date) {
        //size for date
        nameOfMonthPaint.setTextSize(getScaledSize(24));

        sbValue.setLength(0);
        sbValue.append(date);
        drawText(canvas, nameOfMonthPaint, sbValue.toString(),
                getScaledSize(datePosition.getX() - 125),
                getScaledSize(datePosition.getY() + 10));
    }

}
