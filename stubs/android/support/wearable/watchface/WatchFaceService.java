// Stand-in for the Wear support library's android.support.wearable.watchface.WatchFaceService (not served):
// a plain Service. The host (a start driver or a test) creates the engine with onCreateEngine() and calls
// its callbacks: onCreate, onSurfaceChanged, onVisibilityChanged, onAmbientModeChanged, onTimeTick,
// onTapCommand, onComplicationDataUpdate, onDestroy. The engine keeps the style it was last given;
// getWatchFaceStyle() is the stand-in's own, the host's view of it.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends Service {

    public static final int TAP_TYPE_TAP = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private boolean ambient;
        private boolean visible;
        private WatchFaceStyle watchFaceStyle;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.ambient = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        public void onDestroy() {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            this.watchFaceStyle = watchFaceStyle;
        }

        public WatchFaceStyle getWatchFaceStyle() {
            return watchFaceStyle;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
