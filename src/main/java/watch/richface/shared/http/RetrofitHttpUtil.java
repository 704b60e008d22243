/*
 * getService builds a new Retrofit instance on each call, with Gson turning the watchfaces path's
 * JSON array into Watch objects.
 */
package watch.richface.shared.http;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.shared.R;
import watch.richface.shared.json.Watch;

/**
 * Retrofit client of the watch-face catalogue service at the base URL set in R.string.api_base_url.
 * Callbacks run on the main thread.
 */
public class RetrofitHttpUtil {

    public interface WatchfaceService {
        /**
         * Resolved against the base URL, which Retrofit only accepts when it ends with a slash.
         */
        @GET("watchfaces")
        Call<List<Watch>> getWatchfaces();
    }

    public static WatchfaceService getService() {
        return new Retrofit.Builder()
                .baseUrl(RichfaceApplication.getAppContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Callbacks of enqueued calls pass through here; a synchronous execute()
                        // returns on the calling thread and bypasses this executor.
                        handler.post(command);
                    }
                })
                .build()
                .create(WatchfaceService.class);
    }
}
