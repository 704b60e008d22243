/*
 * Caches the watch face's bitmaps in memory, grouped by category string, as a process-wide
 * singleton. initImages loads each resource array through BitmapUtil and stores it as a
 * SparseArray under one of the category constants. getBitmap reads single images by category and
 * index, and scaleImages resizes every stored array. onDestroy recycles all bitmaps and drops the
 * singleton, so the next get() builds a new, empty instance that needs initImages again.
 */
package watch.richface.androidwear.cluster.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.bitmap.BitmapUtil;

public class ImageUtil {

    /**
     * Each constant is a key into imagesMap, and only keys filled by initImages return bitmaps, so
     * MUSIC_IMAGES, for instance, always yields null from getBitmap.
     */
    public static final String BACKGROUND_IMAGES      = "background_images";

    public static final String COMPLICATION_IMAGES    = "complication_images";

    public static final String WEATHER_IMAGES         = "weather_images";

    public static final String ADDITIONAL_IMAGES      = "additional_images";

    public static final String HOUR_IMAGES            = "hour_images";

    public static final String MINUTES_IMAGES         = "minutes_images";

    public static final String SECONDS_IMAGES         = "seconds_images";

    public static final String PLACEHOLDER_IMAGES     = "placeholder_images";

    public static final String PLACEHOLDER_SMALL_IMAGES = "placeholder_small_images";

    public static final String STOPWATCH_IMAGES       = "stopwatch_images";

    public static final String MENU_EXIT_BACK_IMAGES  = "menu_exit_back_images";

    public static final String FIT_STATISTIC_IMAGES   = "fit_statistic_images";

    public static final String BATTERY_IMAGES         = "battery_images";

    public static final String PHONE_BATTERY_IMAGES   = "phone_battery_images";

    public static final String WATCH_BATTERY_IMAGES   = "watch_battery_images";

    public static final String LOCKER_IMAGES          = "locker_images";

    public static final String MUSIC_IMAGES           = "music_images";

    /**
     * Maps a category key to its bitmaps by index; filled only by initImages, emptied and set to
     * null by onDestroy.
     */
    private Map<String, SparseArray<Bitmap>> imagesMap = new HashMap<>();

    /**
     * Created eagerly when the class loads; get() builds another only after onDestroy has set this
     * to null.
     */
    private static ImageUtil ourInstance = new ImageUtil();

    private ImageUtil() {
    }

    public static ImageUtil get() {
        if (ourInstance == null) {
            ourInstance = new ImageUtil();
        }
        return ourInstance;
    }

    /**
     * Loads sixteen categories, each from its own resource array; calling it again replaces the
     * stored array for each key, because HashMap.put overwrites.
     */
    public void initImages(Resources resources) {

        imagesMap.put(BACKGROUND_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgImages, resources)));

        imagesMap.put(COMPLICATION_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgComplicationImages, resources)));

        imagesMap.put(WEATHER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.weatherIconIds, resources)));

        imagesMap.put(ADDITIONAL_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.additionalImages, resources)));

        imagesMap.put(HOUR_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.hourImages, resources)));

        imagesMap.put(MINUTES_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.minuteImages, resources)));

        imagesMap.put(SECONDS_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.secondsImages, resources)));

        imagesMap.put(PLACEHOLDER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderImages, resources)));

        imagesMap.put(PLACEHOLDER_SMALL_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderSmallImages, resources)));

        imagesMap.put(STOPWATCH_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.stopwatchControlImages, resources)));

        imagesMap.put(MENU_EXIT_BACK_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.menuExitBackImages, resources)));

        imagesMap.put(BATTERY_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.batteryImages, resources)));

        imagesMap.put(WATCH_BATTERY_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.watchBatteryImages, resources)));

        imagesMap.put(PHONE_BATTERY_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.phoneBatteryImages, resources)));

        imagesMap.put(LOCKER_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.lockerImages, resources)));

        imagesMap.put(FIT_STATISTIC_IMAGES,
                BitmapUtil.storeBitmapsInArray(
                        BitmapUtil.loadBitmaps(R.array.statisticFitImages, resources)));
    }

    /**
     * Returns null for a category that was never loaded; for a loaded one, SparseArray.get also
     * returns null when no bitmap is stored under indexPosition.
     */
    public Bitmap getBitmap(String category, int indexPosition) {
        return imagesMap.containsKey(category) ? imagesMap.get(category).get(indexPosition) : null;
    }

    /**
     * Every loaded category is scaled by the same factor. Categories not yet loaded are
     * skipped, so run this after initImages.
     */
    public void scaleImages(float scale) {
        for (SparseArray<Bitmap> bitmapArray : imagesMap.values()) {
            BitmapUtil.scaleBitmaps(bitmapArray, scale);
        }
    }

    /**
     * Order matters: the bitmaps are recycled before clear(), because after that this class no
     * longer holds the arrays; nulling ourInstance makes the next get() create a fresh instance.
     */
    public void onDestroy() {
        for (String key : imagesMap.keySet()) {
            BitmapUtil.recycleBitmapsFromArray(imagesMap.get(key));
        }
        imagesMap.clear();
        imagesMap = null;
        ourInstance = null;
    }
}
