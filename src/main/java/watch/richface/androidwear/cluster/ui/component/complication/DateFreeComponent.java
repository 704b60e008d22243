/*
 * Draws one centred line of white date text with the full weekday first, then the month and the
 * day of month. initComponent sets up the paint and picks the anchor, using the position passed in
 * or the shared "date" position when that is null, and it must run before drawing. Ambient and
 * interactive drawing differ only in vertical placement.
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

public class DateFreeComponent extends BaseComponent {
    private Paint nameOfMonthPaint;

    private Position datePosition;
    private StringBuilder sbValue = new StringBuilder();


    public DateFreeComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    /**
     * Uses the secondary typeface at a scaled size of 32, with no skew, unlike the other date
     * text.
     */
    @Override
    public void initComponent(Position complicationPosition) {
        Typeface font = WatchModel.get().getSecondaryTypeface();

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(font);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(32));

        //initial location
        if (complicationPosition == null) {
            datePosition = PositionUtil.getInstance().getPosition("date");
        } else {
            datePosition = complicationPosition;
        }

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
        String dayOfWeekValue = DateUtil.getDayOfWeek(WatchModel.get().getCalendar()).toUpperCase();
        String nameOfMonth = DateUtil.getMonthShort(WatchModel.get().getCalendar()).toUpperCase();

        // Limits the month to at most three characters, so "SEPT" becomes "SEP" and shorter or
        // equal names are kept.
        if(nameOfMonth.length() > 3)
        {
            nameOfMonth = nameOfMonth.substring(0,3);
        }

        sbValue.setLength(0);
        // The order here is weekday, ", ", month, space, day, e.g. "WEDNESDAY, SEP " followed by
        // the day string.
        sbValue.append(dayOfWeekValue).append(", ").append(nameOfMonth).append(" ").append(dayOfMonthValue);
        // The y is the position's y used without scaling, plus 90 in interactive mode only: with y
        // = 100, interactive text sits at 190 and ambient text at 100.
        drawTextInCenterHorizontal(canvas, nameOfMonthPaint, sbValue.toString(),
                0, datePosition.getY() + (!isAmbientMode ? 90 : 0));

        return dayOfMonthValue;
    }
}
