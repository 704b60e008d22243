/*
 * Pairs each hour-number style with a drawable and a title string, and turns a stored name back
 * into a constant. The lookup compares against toString(), which these constants do not override,
 * so a stored value must be the exact declared name.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * Kinds of hour numbers drawn over the watch face background.
 */
public enum BgHoverTypes {

    BG_ARAB_NUMBER(R.drawable.ic_bg_arab_number, R.string.title_bg_arab_number),
    BG_ROMAN_NUMBER(R.drawable.ic_bg_roman_number, R.string.title_bg_roman_number);

    private int drawableId;
    private int resourceId;

    BgHoverTypes(int drawableId, int resourceId) {
        this.drawableId = drawableId;
        this.resourceId = resourceId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * A null or unknown name gives BG_ARAB_NUMBER.
     */
    public static BgHoverTypes getNumbersByName(String enumName) {
        for (BgHoverTypes type : values()) {
            // equals is called on the constant's name with enumName as the argument, so a null
            // name fails the match instead of throwing.
            if (type.toString().equals(enumName)) {
                return type;
            }
        }
        return BG_ARAB_NUMBER;
    }
}
