/*
 * Draws a lock or unlock icon, chosen by ConfigData.locked, at the configured locker position,
 * together with a background bitmap offset 20 left and 2 up. The icon is drawn through a white
 * colour filter; the background uses no paint and so keeps its own colours. The background is
 * drawn after the icon, so it lies on top where the two overlap. In ambient mode nothing is drawn
 * unless fullAmbient is set.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;

public class LockerComponent extends BaseComponent {
    /* Drawn Objects */
    private Paint lockerPaint;
    private Position lockerPosition;
    private Bitmap lockImage, unlockImage, lockBg;

    public LockerComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        // Taken from PositionUtil by key; the position passed to this method is not used here.
        lockerPosition = PositionUtil.getInstance().getPosition("locker");

        lockerPaint = new Paint();
        lockerPaint.setAntiAlias(true);
        lockerPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        lockerPaint.setFilterBitmap(true);

        lockImage = ImageUtil.get().getBitmap("locker_images", 0);
        unlockImage = ImageUtil.get().getBitmap("locker_images", 1);
        lockBg = ImageUtil.get().getBitmap("locker_images", 2);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if(ConfigData.get().fullAmbient) drawInteractiveMode(canvas, params);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        // The filter is white in every mode, so colour changes have no visible effect on the icon.
        lockerPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The locked flag is read on every frame, so a change shows on the next draw without any
        // callback.
        drawBitmap(canvas, ConfigData.get().locked ? lockImage : unlockImage, lockerPosition.getX(), lockerPosition.getY(), lockerPaint);
        drawBitmap(canvas, lockBg, lockerPosition.getX() - 20, lockerPosition.getY() - 2, null);
    }
}
