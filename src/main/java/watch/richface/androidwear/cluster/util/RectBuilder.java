package watch.richface.androidwear.cluster.util;

import android.graphics.RectF;

public class RectBuilder {
    private static final float RADIUS = 50;

    /**
     * Builds a square 100 units wide centred on the point, then multiplies by scale. Example:
     * (100, 100) with scale 2 gives (100, 100, 300, 300).
     */
    public static RectF createRect(int imageXposition, int imageYPosition,
                                   float scale) {
        return new RectF((imageXposition - RADIUS) * scale,
                (imageYPosition - RADIUS) * scale,
                (imageXposition + RADIUS) * scale,
                (imageYPosition + RADIUS) * scale);
    }
}
