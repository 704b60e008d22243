/*
 * Pairs a tap rectangle with an integer id saying which screen area or control was hit.
 */
package watch.richface.androidwear.cluster.util;

import android.graphics.RectF;

public class TapPosition {

    /**
     * Edge ids use 1 to 4 and named controls count up by one from 2000, so a new id must not reuse
     * any of these values.
     */
    public static final int TOP = 1;

    public static final int RIGHT = 2;

    public static final int BOTTOM = 3;

    public static final int LEFT = 4;

    public static final int CENTER = 2000;

    public static final int TOP_RIGHT = 2001;

    public static final int TOP_LEFT = 2002;

    public static final int BOTTOM_RIGHT = 2003;

    public static final int BOTTOM_LEFT = 2004;

    public static final int VOLUME_DOWN = 2005;

    public static final int VOLUME_UP = 2006;

    public static final int LOCKER = 2007;

    public static final int PLAYER_PREV = 2008;

    public static final int PLAYER_FF = 2009;

    public static final int BACK = 2010;

    public static final int STOPWATCH = 2011;

    public static final int PLAY = 2012;

    public static final int RESET = 2013;

    public static final int WEATHER = 2014;

    public RectF tapRect;

    public int positionId;

    public TapPosition(RectF tapRect, int positionId) {
        this.tapRect = tapRect;
        this.positionId = positionId;
    }

    /**
     * RectF.contains counts the left and top edges as inside but not the right and bottom ones,
     * and is false for an empty rectangle.
     */
    public boolean isTouched(float xTouch, float yTouch) {
        return tapRect.contains(xTouch, yTouch);
    }
}
