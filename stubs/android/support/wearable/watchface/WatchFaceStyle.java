// Stand-in for the Wear support library's android.support.wearable.watchface.WatchFaceStyle (not served):
// the card peek and opacity modes a watch face asks the host for, with the library's values.
package android.support.wearable.watchface;

import android.app.Service;

/**
 * Holds only the card peek and opacity modes a Builder sets, and ignores the service given to the
 * Builder, unlike the library, which records that service's component.
 */
public class WatchFaceStyle {

    public static final int PEEK_MODE_VARIABLE = 0;
    public static final int PEEK_MODE_SHORT = 1;
    public static final int PEEK_OPACITY_MODE_OPAQUE = 0;
    public static final int PEEK_OPACITY_MODE_TRANSLUCENT = 1;

    private final int cardPeekMode;
    private final int peekOpacityMode;

    private WatchFaceStyle(Builder builder) {
        cardPeekMode = builder.cardPeekMode;
        peekOpacityMode = builder.peekOpacityMode;
    }

    public int getCardPeekMode() {
        return cardPeekMode;
    }

    public int getPeekOpacityMode() {
        return peekOpacityMode;
    }

    public static class Builder {
        private int cardPeekMode = PEEK_MODE_VARIABLE;
        private int peekOpacityMode = PEEK_OPACITY_MODE_OPAQUE;

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            cardPeekMode = peekMode;
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            this.peekOpacityMode = peekOpacityMode;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
