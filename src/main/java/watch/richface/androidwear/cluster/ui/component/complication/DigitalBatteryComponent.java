/*
 * Draws a battery readout, an icon plus a percentage taken from shared settings. It shows the
 * phone's level when showPhoneBattery is set and the watch's otherwise. Icons, paint and position
 * are loaded once in initComponent, which must run before drawing. In ambient mode it draws only
 * when fullAmbient is on.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;

public class DigitalBatteryComponent extends BaseComponent {
    private Position batteryPosition;
    private Paint textPaint = new Paint();
    private Bitmap iconWatch;
    private Bitmap iconPhone;
    private StringBuilder sbValue = new StringBuilder();

    public DigitalBatteryComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface font = WatchModel.get().getThirdTypeface();

        batteryPosition = PositionUtil.getInstance().getPosition("watchBatteryPosition");

        // Index 1 of battery_images is used as the watch icon and index 0 as the phone icon.
        // drawBatteryData picks between them with the same flag that picks the level.
        iconWatch = ImageUtil.get().getBitmap("battery_images", 1);
        iconPhone = ImageUtil.get().getBitmap("battery_images", 0);

        textPaint.setTypeface(font);
        textPaint.setTextSize(getScaledSize(26));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSkewX(-0.18f);

    }

    /**
     * Without fullAmbient nothing is drawn in ambient mode, so the readout disappears.
     */
    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, args);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawBatteryData(canvas);
    }

    private void drawBatteryData(Canvas canvas) {
        sbValue.setLength(0);
        // Builds e.g. "85 %" from a level of 85. The space before the percent sign is a literal.
        sbValue.append(ConfigData.get().showPhoneBattery ? ConfigData.get().phoneBatteryLevel
                : ConfigData.get().watchBatteryLevel)
                .append(" ").append("%");


        // The icon is anchored 36 units left of the position's x at its y. The text goes 5 left of
        // that x and 30 lower.
        drawBitmap(canvas, (ConfigData.get().showPhoneBattery ? iconPhone : iconWatch),
                batteryPosition.getX() - 36,
                batteryPosition.getY(), null);

        drawText(canvas, textPaint, sbValue.toString(), getScaledSize(batteryPosition.getX() - 5),
                getScaledSize(batteryPosition.getY() + 30));

    }

}
