// Stand-in for the Wear support library's android.support.wearable.watchface.CanvasWatchFaceService (not served).
// invalidate() draws at once onto the SurfaceHolder given to onCreate when it offers a canvas; a host without a
// surface (start driver, tests) calls onDraw(Canvas, Rect) itself with its own Bitmap canvas.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private SurfaceHolder holder;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.holder = holder;
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
            Canvas canvas = holder == null ? null : holder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
