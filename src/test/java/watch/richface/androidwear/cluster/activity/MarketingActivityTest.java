/*
 * Checks that MarketingActivity fills a two-column grid with the watch faces served after
 * StandInServer.start(), and that it stays open with an empty list when no connection can reach
 * the catalogue. The list is filled off the main thread, so both tests let real time pass for the
 * request and then advance Robolectric's main looper so that the posted result reaches the views.
 */
package watch.richface.androidwear.cluster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.R;

/** "More watch faces": MarketingActivity filled from the catalogue of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketingActivityTest {

    /**
     * Makes up to 200 rounds of 25 ms real sleep plus 25 ms of main-looper time, about 5 seconds
     * in all, before the final assert fails the test. The sleep lets the background request
     * progress, and the idle runs what it posts to the main thread.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsTheCatalogueWatchFacesTwoPerRow() throws Exception {
        StandInServer.start();
        MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_watchface_view);

        // Waiting for three child views rather than three adapter items means the rows are bound
        // and laid out, so getChildAt(0) below has a view to read.
        waitFor(() -> list.getChildCount() == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        TextView first = list.getChildAt(0).findViewById(R.id.watchface_name);
        assertEquals("Richface Cluster", first.getText().toString());
        assertEquals("More watch faces", ((TextView) activity.findViewById(R.id.header_text_view)).getText().toString());
    }

    @Test
    public void unreachableCatalogueLeavesTheListEmpty() throws Exception {
        // The default selector is process-wide, so it is kept here and put back in the finally
        // block; otherwise later tests in the same JVM would still be routed to the dead port.
        ProxySelector system = ProxySelector.getDefault();
        // Every connection goes through a port where nothing listens: the catalogue cannot be reached.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
            // There is no positive condition to poll for, so a fixed half second of real and
            // looper time is given for the request to fail before the empty list is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            RecyclerView list = activity.findViewById(R.id.recycler_watchface_view);
            assertEquals(0, list.getAdapter().getItemCount());
            // A failed load must leave the screen open rather than finish it.
            assertFalse(activity.isFinishing());
        } finally {
            ProxySelector.setDefault(system);
        }
    }
}
