// Stand-in for the Wear support library's android.support.wearable.complications.ComplicationData (not served):
// the data a complication provider sends, with the library's documented type and image-style values. The host
// here sets only short text and tap action; the other parts stay unset, and the data has no time window.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Returns through its getters whatever a Builder set, and the Builder sets only short text, value,
 * minimum, maximum and tap action, so every other field keeps its default.
 */
public class ComplicationData {

    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;

    public static final int IMAGE_STYLE_PHOTO = 1;

    private final int type;
    private ComplicationText shortText, shortTitle, longText, longTitle;
    private float value, minValue, maxValue;
    private Icon icon, smallImage;
    private int imageStyle = IMAGE_STYLE_PHOTO;
    private PendingIntent tapAction;
    private long startTime = 0, endTime = Long.MAX_VALUE;

    private ComplicationData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isActive(long currentTimeMillis) {
        return currentTimeMillis >= startTime && currentTimeMillis <= endTime;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getShortTitle() {
        return shortTitle;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public ComplicationText getLongTitle() {
        return longTitle;
    }

    public float getValue() {
        return value;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getSmallImage() {
        return smallImage;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    /**
     * How a provider (here: the host driving the face) builds the data.
     */
    public static final class Builder {
        private final ComplicationData data;

        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setShortText(ComplicationText text) {
            data.shortText = text;
            return this;
        }

        public Builder setValue(float value) {
            data.value = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            data.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            data.maxValue = maxValue;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            data.tapAction = tapAction;
            return this;
        }

        /**
         * Returns the builder's single object without checking fields, unlike the library, whose
         * build throws IllegalStateException when a field the type requires is missing.
         */
        public ComplicationData build() {
            return data;
        }
    }
}
