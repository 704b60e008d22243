/*
 * Cycles the stored color preset through seven steps and sets the background color to the ordinal
 * of the matching preset color, changing both values in the shared ConfigData.
 */
package watch.richface.androidwear.cluster.util;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Utility class for color pallets
 */
public class ColorPalletUtil {

    /**
     * Sets the next color pallet
     */
    public static void setColorPallet() {
        // Preset n becomes n + 1 and takes PRESET_COLOR_(n + 2); for example, preset 3 becomes 4
        // with PRESET_COLOR_5. Preset 6 wraps to 0 with PRESET_COLOR_1. A value outside 0 to 6
        // matches no case and changes nothing.
        switch (ConfigData.get().colorPreset) {
            case 0:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_2.ordinal();
                ConfigData.get().colorPreset = 1;

                break;
            case 1:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_3.ordinal();
                ConfigData.get().colorPreset = 2;

                break;
            case 2:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_4.ordinal();
                ConfigData.get().colorPreset = 3;

                break;
            case 3:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_5.ordinal();
                ConfigData.get().colorPreset = 4;
                break;
            case 4:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_6.ordinal();
                ConfigData.get().colorPreset = 5;
                break;
            case 5:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_7.ordinal();
                ConfigData.get().colorPreset = 6;
                break;
            case 6:
                ConfigData.get().backgroundColor = PresetColor.PRESET_COLOR_1.ordinal();
                ConfigData.get().colorPreset = 0;
                break;
        }
    }
}
