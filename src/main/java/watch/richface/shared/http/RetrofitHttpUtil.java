package watch.richface.shared.http;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.shared.R;
import watch.richface.shared.json.Watch;

/**
 * Retrofit client of the watch-face catalogue service at the base URL set in R.string.api_base_url.
 */
public class RetrofitHttpUtil {

    public interface WatchfaceService {
        @GET("watchfaces")
        Call<List<Watch>> getWatchfaces();
    }

    public static WatchfaceService getService() {
        return new Retrofit.Builder()
                .baseUrl(RichfaceApplication.getAppContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WatchfaceService.class);
    }
}
