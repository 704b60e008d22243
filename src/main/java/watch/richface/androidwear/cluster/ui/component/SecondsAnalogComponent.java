/*
 * Draws a seconds hand bitmap rotated about the watch centre once per interactive frame,
 * optionally sweeping smoothly between ticks. Nothing is drawn in ambient mode, and mode or colour
 * changes only defer to the base class. Only the first seconds bitmap is ever loaded.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;

public class SecondsAnalogComponent extends BaseComponent {
    /* Drawn Objects */
    private Paint secondPaint;
    private Bitmap secondsBitmap;

    public SecondsAnalogComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        secondsBitmap = ImageUtil.get().getBitmap("seconds_images", 0);
        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setFilterBitmap(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) { }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // Updates the shared time first so the seconds value read from the calendar is current.
        WatchModel.get().setNow(System.currentTimeMillis());
        float seconds;

        if (ConfigData.get().smoothSeconds) {
            // Adds the sub-second fraction from the system clock: 12 s plus 250 ms gives 12.25 s,
            // which becomes 12.25 / 60 × 360 = 73.5°.
            float milliSeconds = (int) (System.currentTimeMillis() % 1000) / 1000f;
            seconds = DateUtil.getSeconds(WatchModel.get().getCalendar()) + milliSeconds;
        } else {
            // Without smoothing, the hand jumps 6° once per second.
            seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());
        }

        canvas.save();
        canvas.rotate((seconds / 60f) * 360f, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(secondsBitmap, WatchModel.get().getCenterX() - secondsBitmap.getWidth() / 2, WatchModel.get().getCenterY() - secondsBitmap.getHeight() / 2, secondPaint);
        canvas.restore();
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
    }
}
