/*
 * Draws the back image from the menu_exit_back_images set in interactive mode, at the layout
 * position named "back" moved 14 scaled units left; ambient mode draws nothing. initComponent
 * ignores its argument and must run before drawing, since it loads the position, paint and bitmap
 * that drawInteractiveMode reads.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;

public class BackComponent extends BaseComponent {
    private Paint backPaint;
    private Position backPosition;
    private Bitmap backImage;

    public BackComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {

        backPosition = PositionUtil.getInstance().getPosition("back");
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setFlags(Paint.DITHER_FLAG);
        backPaint.setFilterBitmap(true);

        // Index 2 of the image set is loaded once here and reused on every frame.
        backImage = ImageUtil.get().getBitmap("menu_exit_back_images", 2);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {
        //nothing to draw
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawBitmap(canvas, backImage, backPosition.getX() - getScaledSize(14), backPosition.getY(), backPaint);
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Ambient changes route through onColorChange, which here only defers to the base class,
        // so the image looks the same in both modes.
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
    }

}
