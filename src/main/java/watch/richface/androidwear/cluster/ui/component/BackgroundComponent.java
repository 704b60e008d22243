/*
 * Paints the watch background as a black fill followed by a full-screen bitmap drawn at the
 * origin. In interactive mode, premium users get the plain background on the clock view and the
 * menu background on every other view, while non-premium users always get the plain one. Ambient
 * mode draws the bitmap only when fullAmbient is set. Both bitmaps are loaded once in
 * initComponent and released in onDestroy.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;

public class BackgroundComponent extends BaseComponent {

    private Bitmap backgroundBitmap;
    private Bitmap backgroundMenuBitmap;
    private int bgColorId;
    private Paint backgroundPaint = new Paint();

    public BackgroundComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position complicationPosition) {
        backgroundBitmap = ImageUtil.get().getBitmap("background_images", 0);
        backgroundMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFlags(Paint.DITHER_FLAG);
        backgroundPaint.setFilterBitmap(true);

        // Sets the fill color before the first draw; the value passed does not matter, since
        // onColorChange always picks black.
        onColorChange(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {
        // The fill covers the previous frame, so with fullAmbient off the screen is plain black.
        canvas.drawColor(bgColorId);

        if (ConfigData.get().fullAmbient) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {
        canvas.drawColor(bgColorId);

        // CLOCK.equals is written this way round, so a null viewOption selects the menu image
        // instead of throwing.
        if (ConfigData.get().isPremium()) {
            //paint menu or background image or clock face background image according to watch options
            canvas.drawBitmap(WatchOption.CLOCK.equals(ConfigData.get().viewOption) ? backgroundBitmap : backgroundMenuBitmap, 0, 0, backgroundPaint);
        } else {
            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        }
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        bgColorId = Color.BLACK;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the references lets the bitmaps be collected; any draw after this would pass a
        // null bitmap.
        backgroundBitmap = null;
        backgroundMenuBitmap = null;
    }
}
