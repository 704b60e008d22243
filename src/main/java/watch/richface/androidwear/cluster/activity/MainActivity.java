/*
 * Hosts two views from one layout and swaps their visibility. One is the settings container,
 * filled with MainFragment. The other is a two-column grid of watch faces, filled from a network
 * request the first time it is shown. The back key hides the grid before it can leave the
 * activity. An ActivityCheckout bound to the application's billing lives from onCreate to
 * onDestroy and is handed every activity result, so a purchase flow begun in startPurchase can
 * report back to its listener.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Purchase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.adapter.RichFaceAdapter;
import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.androidwear.cluster.event.OnPremiumSetEvent;
import watch.richface.androidwear.cluster.fragment.MainFragment;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * The phone's launcher: shows the settings (MainFragment), or in their place the watch-face
 * catalogue tab, and runs the premium purchase.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private ActivityCheckout mCheckout;
    private View settingsView;
    private RecyclerView watchfacesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settingsView = findViewById(R.id.main_fragment_container);
        watchfacesView = findViewById(R.id.recyclerView_watchfaces);
        // Only on a first creation; after recreation the fragment manager restores the fragment it
        // already holds, and adding another would stack a second MainFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, new MainFragment()).commit();
        }

        mCheckout = Checkout.forActivity(this, RichfaceApplication.get(this).getBilling());
        // Paired with stop in onDestroy, so the checkout runs exactly as long as the activity.
        mCheckout.start();
    }

    public void startPurchase() {
        try {
            // Starts buying the in-app product premium_cluster_sku. The outcome comes back through
            // onActivityResult, which forwards it to the checkout, and then to onSuccess or
            // onError below.
            mCheckout.startPurchaseFlow("inapp", "premium_cluster_sku", null, new EmptyRequestListener<Purchase>() {
                @Override
                public void onSuccess(@Nonnull Purchase purchase) {
                    // Stored before the event is posted, so a subscriber to OnPremiumSetEvent that
                    // reads BUY_PREMIUM already sees true.
                    PreferencesUtil.savePrefs(MainActivity.this, "BUY_PREMIUM", true);
                    EventBus.getDefault().post(new OnPremiumSetEvent());
                    Toast.makeText(MainActivity.this, "Successfully purchased Premium. Thank You!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int response, @Nonnull Exception e) {
                    Toast.makeText(MainActivity.this, "Error occurred:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the flow is only logged; the user sees no toast
            // in this case.
            Log.e(TAG, "startPurchase: ", e);
        }
    }

    public void showMarketingTab() {
        // The adapter acts as a built-once flag. Later calls skip the setup and the request and
        // only switch views, so the catalogue is fetched once per activity instance.
        if (watchfacesView.getAdapter() == null) {
            final RichFaceAdapter adapter = new RichFaceAdapter(new ArrayList<Watch>(), false);
            watchfacesView.setLayoutManager(new GridLayoutManager(this, 2));
            watchfacesView.setAdapter(adapter);
            // The request is asynchronous. The grid is shown empty at once and fills when a
            // successful response arrives. An unsuccessful response or a failure leaves it empty,
            // and since the adapter is already set, later calls make no new request.
            RetrofitHttpUtil.getService().getWatchfaces().enqueue(new Callback<List<Watch>>() {
                @Override
                public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
                    if (response.isSuccessful()) {
                        adapter.addAll(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Watch>> call, Throwable t) {
                }
            });
        }
        settingsView.setVisibility(View.GONE);
        watchfacesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the grid is showing, back only returns to the settings; it leaves the activity
        // only when the settings are showing.
        if (watchfacesView.getVisibility() == View.VISIBLE) {
            watchfacesView.setVisibility(View.GONE);
            settingsView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checkout sees the result first, so a purchase started in startPurchase can complete
        // before the default handling runs.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mCheckout.stop();
        super.onDestroy();
    }
}
