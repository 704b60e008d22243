/*
 * Defines the fixed colour presets offered in settings. Each preset carries a title string
 * resource, colour values parsed from hex strings and hue, brightness and saturation numbers.
 * Presets can be looked up by constant name or by declaration position, and both lookups fall back
 * to PRESET_COLOR_1.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum PresetColor {

    /**
     * Every preset passes one parsed colour to all five colour slots and 0 for both brightness and
     * saturation, so the presets differ only in that colour, their title and their hue value.
     */
    PRESET_COLOR_1(Color.parseColor("#B56F4F"), R.string.title_settings_bg_color_1, Color.parseColor("#B56F4F"),
            Color.parseColor("#B56F4F"), Color.parseColor("#B56F4F"), Color.parseColor("#B56F4F"), 0, 0, 0),
    PRESET_COLOR_2(Color.parseColor("#4791B0"), R.string.title_settings_bg_color_2, Color.parseColor("#4791B0"),
            Color.parseColor("#4791B0"), Color.parseColor("#4791B0"), Color.parseColor("#4791B0"), -180, 0, 0),
    PRESET_COLOR_3(Color.parseColor("#AF465E"), R.string.title_settings_bg_color_3, Color.parseColor("#AF465E"),
            Color.parseColor("#AF465E"), Color.parseColor("#AF465E"), Color.parseColor("#AF465E"), -30, 0, 0),
    PRESET_COLOR_4(Color.parseColor("#8646B0"), R.string.title_settings_bg_color_4, Color.parseColor("#8646B0"),
            Color.parseColor("#8646B0"), Color.parseColor("#8646B0"), Color.parseColor("#8646B0"), -100, 0, 0),
    PRESET_COLOR_5(Color.parseColor("#D8E487"), R.string.title_settings_bg_color_5, Color.parseColor("#D8E487"),
            Color.parseColor("#D8E487"), Color.parseColor("#D8E487"), Color.parseColor("#D8E487"), 40, 0, 0),
    PRESET_COLOR_6(Color.parseColor("#6EB047"), R.string.title_settings_bg_color_6, Color.parseColor("#6EB047"),
            Color.parseColor("#6EB047"), Color.parseColor("#6EB047"), Color.parseColor("#6EB047"), 80, 0, 0),
    PRESET_COLOR_7(Color.parseColor("#4559B4"), R.string.title_settings_bg_color_7, Color.parseColor("#4559B4"),
            Color.parseColor("#4559B4"), Color.parseColor("#4559B4"), Color.parseColor("#4559B4"), -150, 0, 0);

    /**
     * Holds an ARGB colour int from Color.parseColor, not a resource id; resourceId is the only
     * resource id among these fields.
     */
    private int bgColorId;
    private int resourceId;
    /**
     * Exposed through getProgressColorId rather than under its own name.
     */
    private int colorId;
    private int textColor;
    private int textColor2;
    private int additionalColor;
    /**
     * Ranges from -180 to 80 across the declared presets, with PRESET_COLOR_1 at 0.
     */
    private int hue;
    private int brightness;
    private int saturation;

    /**
     * The parameter order differs from the getter names: the first argument is the background
     * colour and the third is the progress colour.
     */
    PresetColor(int bgColorId, int resourceId, int colorId, int textColor,
                int textColor2, int additionalColor, int hue, int brightness,
                int saturation) {
        this.bgColorId = bgColorId;
        this.resourceId = resourceId;
        this.colorId = colorId;
        this.textColor = textColor;
        this.textColor2 = textColor2;
        this.additionalColor = additionalColor;
        this.hue = hue;
        this.brightness = brightness;
        this.saturation = saturation;
    }

    /**
     * Case-sensitive match on the constant name; an unknown name or null returns PRESET_COLOR_1
     * instead of null.
     */
    public static PresetColor getPresetByName(String name) {
        for (PresetColor presetColor : PresetColor.values()) {
            if (presetColor.toString().equals(name)) {
                return presetColor;
            }
        }

        return PRESET_COLOR_1;
    }

    /**
     * Matches the declaration position, so id 3 gives PRESET_COLOR_4, while 7 or -1 fall back to
     * PRESET_COLOR_1. Reordering or inserting constants changes which preset a stored id selects.
     */
    public static PresetColor getPresetColorById(int id) {
        for (PresetColor presetColor : PresetColor.values()) {
            if (presetColor.ordinal() == id) {
                return presetColor;
            }
        }

        return PRESET_COLOR_1;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getProgressColorId() {
        return colorId;
    }

    public int getBgColor() {
        return bgColorId;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public int getAdditionalColor() {
        return additionalColor;
    }

    public int getHue() {
        return hue;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getSaturation() {
        return saturation;
    }

}
