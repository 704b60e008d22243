/*
 * Lazily created singleton holding shared drawing state for the watch face: three asset typefaces,
 * the face bounds whose center gives the drawing center, round and chin flags, a scale, one reused
 * Calendar and a date format. Position and bitmap lookups are handed to PositionUtil and
 * ImageUtil. onDestroy drops the instance, so the next get rebuilds it and reloads the fonts, and
 * setInstance can replace it.
 */
package watch.richface.androidwear.cluster.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;

public class WatchModel {

    public static final float DEFAULT_WIDTH = 480f;
    private static WatchModel instance;
    private Typeface primaryTypeface = Typeface.DEFAULT;
    private Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    private Typeface thirdTypeface = Typeface.DEFAULT;
    private RectF sizeRect = new RectF();
    private boolean hasChin = false;
    private boolean roundWatch = true;
    private float scale = 1;
    /**
     * A fixed US locale keeps the day-month-year output the same whatever the device language.
     */
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * One Calendar is shared by all callers, and setNow changes it in place, so getCalendar
     * reflects the last time passed to setNow.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Fixed at 26, with no setter.
     */
    private int primaryTextSize = 26;

    /**
     * Needs RichfaceApplication.onCreate to have run first, since the asset manager comes from its
     * static context. createFromAsset throws if a font file is missing from assets.
     */
    private WatchModel() {
        primaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Dosis-Regular.ttf");
        secondaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Dosis-Bold.ttf");
        thirdTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Dosis-SemiBold.ttf");
    }

    public static WatchModel get() {
        if (instance == null) {
            instance = new WatchModel();
        }
        return instance;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }

    public Position getPosition(String positionId) {
        return PositionUtil.getInstance().getPosition(positionId);
    }

    public Bitmap getImage(final String configId, final int width) {
        return ImageUtil.get().getBitmap(configId, width);
    }

    /**
     * Stores the caller's RectF itself, so later changes to that object move the center values
     * too.
     */
    public void setWatchSize(RectF panelSize) {
        this.sizeRect = panelSize;
    }

    public RectF getWatchSize() {
        return sizeRect;
    }

    public void setPrimaryTypeface(Typeface primaryTypeface) {
        this.primaryTypeface = primaryTypeface;
    }

    public void setSecondaryTypeface(Typeface secondaryTypeface) {
        this.secondaryTypeface = secondaryTypeface;
    }

    public boolean isRoundWatch() {
        return roundWatch;
    }

    public void setRoundWatch(boolean roundWatch) {
        this.roundWatch = roundWatch;
    }

    /**
     * Until setWatchSize is called, the bounds are an empty RectF, so both center values are 0.
     */
    public float getCenterX() {
        return sizeRect.centerX();
    }

    public float getCenterY() {
        return sizeRect.centerY();
    }

    public static void setInstance(WatchModel instance) {
        WatchModel.instance = instance;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }


    public SimpleDateFormat getLongDateFormat() {
        return longDateFormat;
    }

    public void setNow(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void onDestroy() {
        instance = null;
    }

    public int getPrimaryTextSize() {
        return primaryTextSize;
    }

    public boolean isHasChin() {
        return hasChin;
    }

    public void setHasChin(boolean hasChin) {
        this.hasChin = hasChin;
    }
}
