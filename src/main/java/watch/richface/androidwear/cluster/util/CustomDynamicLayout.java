/*
 * Passes all constructor arguments unchanged to DynamicLayout and adds no behaviour, so it lays
 * text out exactly like its parent class.
 */
package watch.richface.androidwear.cluster.util;

import android.text.DynamicLayout;
import android.text.TextPaint;

/**
 * The multi-line layout of a long-text complication.
 */
public class CustomDynamicLayout extends DynamicLayout {

    public CustomDynamicLayout(CharSequence text, TextPaint paint, int width, Alignment align,
                               float spacingMult, float spacingAdd, boolean includePad) {
        super(text, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
