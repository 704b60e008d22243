// Stand-in for the Wearable Support Library's ConfirmationOverlay (not served on Maven Central):
// lays a coloured panel over the activity's window for a moment.
package android.support.wearable.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * showOn adds a translucent full-window panel, red for FAILURE_ANIMATION and green otherwise,
 * removing it after DISPLAY_MILLIS, with no animated icon or message as the library shows.
 */
public class ConfirmationOverlay {

    public static final int SUCCESS_ANIMATION = 0;
    public static final int FAILURE_ANIMATION = 1;

    private static final int DISPLAY_MILLIS = 1000;

    private int type = SUCCESS_ANIMATION;

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    public void showOn(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        final View panel = new View(activity);
        panel.setBackgroundColor(type == FAILURE_ANIMATION ? 0xCCC62828 : 0xCC2E7D32);
        content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(panel);
            }
        }, DISPLAY_MILLIS);
    }
}
