/*
 * Draws hour and minute hand bitmaps rotated about the watch centre, plus a full-size overlay
 * bitmap placed at the origin. Interactive frames first update WatchModel's time and draw nothing
 * when showHands is off. Ambient frames reuse the last time stored in WatchModel, and draw the
 * overlay only with fullAmbient. An ambient change without fullAmbient swaps in the alternate hand
 * bitmaps and turns off anti-aliasing on the hour paint.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;

public class HourAnalogComponent extends BaseComponent {
    /* Drawn Objects */
    private Paint hourPaint, minutePaint, secondPaintOver;
    private Bitmap hourBitmap, minuteBitmap, hourNumberBitmap;

    public HourAnalogComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        hourBitmap = ImageUtil.get().getBitmap("hour_images", 0);
        minuteBitmap = ImageUtil.get().getBitmap("minutes_images", 0);
        hourNumberBitmap = ImageUtil.get().getBitmap("additional_images", 1);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        hourPaint.setFilterBitmap(true);

        // Both paints copy hourPaint's smoothing settings, so later anti-aliasing changes on
        // hourPaint do not affect the minute hand.
        minutePaint = new Paint(hourPaint);
        secondPaintOver = new Paint(hourPaint);
        secondPaintOver.setFlags(Paint.FILTER_BITMAP_FLAG);
        secondPaintOver.setAntiAlias(true);
        secondPaintOver.setFilterBitmap(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        // No setNow call here, so the hands show whatever time WatchModel last held.
        int hours = DateUtil.getHours(WatchModel.get().getCalendar());
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());

        drawHourAndMinutes(canvas, hours, minutes);

        if(ConfigData.get().fullAmbient) {
            canvas.save();
            canvas.drawBitmap(hourNumberBitmap, 0f, 0f, null);
            canvas.restore();
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        if (!ConfigData.get().showHands) return;
        // Refreshes the shared time before the calendar is read, so both hands match the current
        // instant.
        WatchModel.get().setNow(System.currentTimeMillis());

        int hours = DateUtil.getHours(WatchModel.get().getCalendar());
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());

        drawHourAndMinutes(canvas, hours, minutes);

        canvas.save();
        canvas.drawBitmap(hourNumberBitmap, 0f, 0f, null);
        canvas.restore();
    }

    private void drawHourAndMinutes(Canvas canvas, int hours, int minutes) {
        // The hour hand includes the minute fraction: 3:30 gives 3/12 + 0.5/12 ≈ 0.2917 turns, or
        // 105°. An hour value of 12 or more only adds a whole turn.
        float hour = (hours / 12f + (minutes / 60f) / 12f);
        canvas.save();
        canvas.rotate(hour * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(hourBitmap, WatchModel.get().getCenterX() - hourBitmap.getWidth() / 2, WatchModel.get().getCenterY() - hourBitmap.getHeight() / 2, hourPaint);
        canvas.restore();

        // The minute hand ignores seconds, so it moves in one-minute steps.
        float minute = (minutes / 60f);
        canvas.save();
        canvas.rotate(minute * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(minuteBitmap, WatchModel.get().getCenterX() - minuteBitmap.getWidth() / 2, WatchModel.get().getCenterY() - minuteBitmap.getHeight() / 2, minutePaint);
        canvas.restore();
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // Anti-aliasing is off only in ambient mode without fullAmbient, the same case that
        // selects index 1 for both hand bitmaps below.
        hourPaint.setAntiAlias(ConfigData.get().fullAmbient || !ambientMode);
        hourBitmap = ImageUtil.get().getBitmap("hour_images", !ConfigData.get().fullAmbient && ambientMode ? 1 : 0);
        minuteBitmap = ImageUtil.get().getBitmap("minutes_images", ConfigData.get().fullAmbient || !ambientMode ? 0 : 1);

        // Reapplies the mode-dependent hour bitmap and the border-colour filter.
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        hourBitmap = ImageUtil.get().getBitmap("hour_images", !ConfigData.get().fullAmbient && ambientMode ? 1 : 0);
        secondPaintOver.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().borderColor));
    }
}
