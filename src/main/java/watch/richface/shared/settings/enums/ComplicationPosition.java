package watch.richface.shared.settings.enums;

import watch.richface.shared.settings.constants.ComplicationConstants;

/**
 * Complication slots; the ordinal is the complication id and the key value the preference key.
 */
public enum ComplicationPosition {

    TOP(ComplicationConstants.KEY_TOP_COMPLICATION),
    RIGHT(ComplicationConstants.KEY_RIGHT_COMPLICATION),
    BOTTOM(ComplicationConstants.KEY_BOTTOM_COMPLICATION),
    LEFT(ComplicationConstants.KEY_LEFT_COMPLICATION);

    private String keyValue;

    ComplicationPosition(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
