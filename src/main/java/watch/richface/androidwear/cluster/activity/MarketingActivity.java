/*
 * Shows a two-column grid of watch faces fetched from a remote service. The grid is attached empty
 * in onCreate, and when the asynchronous request returns a successful response the whole returned
 * list is handed to the adapter; unsuccessful responses and failures leave the grid empty.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableRecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.adapter.WatchfaceAdapter;
import watch.richface.androidwear.cluster.util.ScalingOffsettingHelper;
import watch.richface.androidwear.cluster.util.SpacesItemDecoration;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;

public class MarketingActivity extends WearableActivity {
  private static final String TAG = MarketingActivity.class.getSimpleName();
  private static final String PLAY_STORE_APP_URI = "market://details?id=";

  private WatchfaceAdapter adapter;

  @BindView(R.id.recycler_watchface_view)
  WearableRecyclerView watchfaceRecyclerView;

  @BindView(R.id.header_text_view)
  TextView headerTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_marketing);
    // Binding must follow setContentView, since the annotated views are looked up in the inflated
    // layout.
    ButterKnife.bind(this);
    // Starting with an empty list lets the grid be attached before any data arrives.
    adapter = new WatchfaceAdapter(new ArrayList<Watch>());
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    watchfaceRecyclerView.setLayoutManager(layoutManager);
    watchfaceRecyclerView.setAdapter(adapter);
    watchfaceRecyclerView.setHasFixedSize(true);
    // Centering edge items together with the scaling offset helper lets the first and last rows
    // scroll to the middle of a round screen.
    watchfaceRecyclerView.setCenterEdgeItems(true);
    watchfaceRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
    ScalingOffsettingHelper scalingOffsettingHelper = new ScalingOffsettingHelper();
    watchfaceRecyclerView.setOffsettingHelper(scalingOffsettingHelper);

    // enqueue runs the request off the main thread, and on Android Retrofit delivers these
    // callbacks on the main thread, so the adapter is updated from the UI thread.
    RetrofitHttpUtil.getService()
        .getWatchfaces()
        .enqueue(new Callback<List<Watch>>() {
          @Override
          public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
            // Only 2xx responses reach the adapter; body() is the parsed list of watch faces.
            if (response.isSuccessful()) {
              adapter.addAll(response.body());
            }
          }

          @Override
          public void onFailure(Call<List<Watch>> call, Throwable t) {

          }
        });
  }
}
