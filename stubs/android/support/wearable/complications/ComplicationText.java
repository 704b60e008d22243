// Stand-in for the Wear support library's android.support.wearable.complications.ComplicationText (not served):
// a plain text a complication shows.
package android.support.wearable.complications;

import android.content.Context;

public class ComplicationText {
    private final CharSequence text;

    private ComplicationText(CharSequence text) {
        this.text = text;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    public CharSequence getText(Context context, long currentTimeMillis) {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
