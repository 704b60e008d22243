/*
 * Renders three entry points under Robolectric with native graphics and writes each one as a PNG.
 * The watch face service is driven by hand through its engine lifecycle and drawn in both
 * interactive and ambient mode. The watch settings activity is drawn as set up. The phone activity
 * is drawn after StandInServer.start() and a few seconds of looper time for its loading.
 */
package watch.richface.androidwear.cluster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.activity.MainActivity;
import watch.richface.androidwear.cluster.activity.MainSettingsActivity;
import watch.richface.androidwear.cluster.service.CoreWatchFace;

/**
 * The host's part for {@code ./start.sh NAME}: starts the named entry point under Robolectric and saves what it
 * shows in target/start/NAME.png. It holds no logic of the program.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * Edge of the drawn face in pixels. The round qualifier gives 240dp at xhdpi density 2, which
     * is 480 px, so the surface matches the configured screen.
     */
    private static final int SIZE = 480;

    @Test
    @Config(qualifiers = "w240dp-h240dp-round-xhdpi")
    public void watchface() throws Exception {
        // The battery broadcast is sticky and sent before the service exists, so a receiver
        // registered during setup gets level 80 of scale 100 straight away.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        CoreWatchFace service = Robolectric.setupService(CoreWatchFace.class);
        CoreWatchFace.Engine engine = service.onCreateEngine();
        // The calls follow the system's order: create, size the surface, then become visible. The
        // holder passed is null.
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, SIZE, SIZE);
        engine.onVisibilityChanged(true);
        // Double width: the interactive face goes in the left half and the ambient face in the
        // right half.
        Bitmap out = Bitmap.createBitmap(2 * SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (boolean ambient : new boolean[]{false, true}) {
            engine.onAmbientModeChanged(ambient);
            // The time tick and a main-looper drain let work queued by the mode change run before
            // onDraw.
            engine.onTimeTick();
            ShadowLooper.idleMainLooper();
            Bitmap face = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            engine.onDraw(new Canvas(face), new Rect(0, 0, SIZE, SIZE));
            // Clipping to a circle of radius SIZE/2 leaves the corners transparent, as on a round
            // screen.
            Path round = new Path();
            round.addCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, Path.Direction.CW);
            // save and restore keep the translate and the clip from carrying over into the next
            // mode's pass.
            canvas.save();
            canvas.translate(ambient ? SIZE : 0, 0);
            canvas.clipPath(round);
            canvas.drawBitmap(face, 0, 0, null);
            canvas.restore();
        }
        save("watchface", out);
    }

    @Test
    @Config(qualifiers = "w240dp-h240dp-round-xhdpi")
    public void watchSettings() throws Exception {
        save("watch-settings", screenshot(Robolectric.buildActivity(MainSettingsActivity.class).setup().get()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phone() throws Exception {
        // The server is started before the activity so the requests made during setup get answers.
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of a 100 ms real sleep plus 100 ms of looper time give background work
        // about three seconds to post its results.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        save("phone", screenshot(activity));
    }

    private static Bitmap screenshot(Activity activity) {
        // Draining first lets pending layout and posted updates finish, so the decor view has its
        // final size and content.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(String name, Bitmap bitmap) throws Exception {
        // The path is relative, so it resolves against the working directory the test runs in.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file.getAbsolutePath());
    }
}
