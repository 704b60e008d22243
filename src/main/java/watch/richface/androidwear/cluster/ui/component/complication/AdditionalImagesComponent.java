/*
 * Draws two full-canvas bitmap overlays from the "additional_images" set: one fixed overlay and
 * one tinted "gyro" layer. initComponent must run first, because it creates both paints and loads
 * both bitmaps at (0,0). onColorChange then sets the gyro tint from the current preset color. The
 * fixed overlay is drawn only when the watch's view option is CLOCK, and the gyro layer is drawn
 * in every view option. In ambient mode the component draws the same thing, but only when full
 * ambient is enabled.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WatchOption;

/**
 * For more info goto {@link BaseComponent}
 */
public class AdditionalImagesComponent extends BaseComponent {

    private Bitmap over;
    private Bitmap gyro;

    private Paint mainPaint;
    private Paint gyroPaint;

    public AdditionalImagesComponent(Context context) {
        super(context);
    }

    /******************************************************
     *             Component Life-Cycle methods           *
     *****************************************************/


    @Override
    public void initComponent(Position position) {

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setFilterBitmap(true);

        // The gyro paint starts as a copy of the anti-aliased, filtered main paint, so the hue
        // filter set later in onColorChange tints only the gyro layer and leaves the overlay drawn
        // with mainPaint untouched.
        gyroPaint = new Paint(mainPaint);

        /* load images */
        over = ImageUtil.get().getBitmap("additional_images", 0);
        gyro = ImageUtil.get().getBitmap("additional_images", 3);
    }

    /******************************************************
     *                Rendering methods                   *
     *****************************************************/

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {
        /* render in ambient mode only if full ambient mode is enabled */
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas,objects);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {

        // In CLOCK view the overlay is drawn first and the gyro layer on top of it; in any other
        // view only the tinted gyro layer is drawn.
        if(WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
            canvas.save();
            //draw elements
            canvas.drawBitmap(over, 0, 0, mainPaint);
            canvas.drawBitmap(gyro, 0, 0, gyroPaint);
            canvas.restore();
        }else{
            canvas.save();
            canvas.drawBitmap(gyro, 0, 0, gyroPaint);
            canvas.restore();
        }
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Re-runs the color update so the gyro tint switches to the ambient or interactive preset
        // whenever the mode flips.
        onColorChange(inAmbientMode);
    }


    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        PresetColor pairColor = getPresetColor(isAmbientMode);

        // The tint comes from the preset's hue, saturation and brightness rather than a flat
        // color, so the gyro bitmap keeps its shading while its color shifts.
        gyroPaint.setColorFilter(ColorUtil.adjustColor(pairColor.getHue(), pairColor.getSaturation(), pairColor.getBrightness()));
    }
}
