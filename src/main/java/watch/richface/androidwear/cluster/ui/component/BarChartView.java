/*
 * Draws a bar chart straight onto a Canvas: a title, a left and a bottom axis, then one bar per
 * entry with its value printed above it and its legend printed below. The constructor sets up one
 * shared Paint, and init supplies the entries, the title and the current scale, so init should run
 * before onDraw. onDraw makes two passes over the same data. The first finds the x and y ranges,
 * and the second maps each entry into the plot area and draws it. setColor and setUseDecimals
 * change how later draws look.
 */
package watch.richface.androidwear.cluster.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.util.BarData;

public class BarChartView {

    private static final String TAG = "BarChartView";

    private Paint paint;
    /**
     * Entries are read with get(i) for i from 0 to size-1, so this is used as an index-keyed list.
     * The keys must be exactly 0..size-1, because a missing key gives null and onDraw then fails.
     */
    private SparseArray<BarData> data;
    private String title;

    /**
     * Layout is worked out for a 330 by 250 reference area and then multiplied by scale.
     */
    private float screenWidth = 330f;
    private float screenHeight = 250f;

    private float scale = 1f;
    private int primaryColor = Color.WHITE;

    int offsetValue;
    int offsetLegend;

    private boolean useDecimals = false;

    private Typeface typeface;

    public BarChartView(boolean useDecimals) {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        data = new SparseArray<>();
        title = "";

        offsetValue = (int) (10 * scale);
        offsetLegend = (int) (20 * scale);

        this.useDecimals = useDecimals;

        typeface = WatchModel.get().getThirdTypeface();
        paint.setTypeface(typeface);

        paint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * The scale read here feeds every size in onDraw.
     */
    public void init(SparseArray<BarData> data, String title) {

        this.data = data;
        this.title = title;
        this.scale = WatchModel.get().getScale();

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onDraw(Canvas canvas) {

        float x;
        float y;
        float width;
        float height;

        // At scale 1 the plot starts at x 108.9, y 135, and is 277 wide and 170 high. With a 12
        // margin the inner area is 253 by 146, and the title is centred at x 247.4, y 115.
        width = screenWidth * scale;
        height = screenHeight * scale;

        x = 0.33f * width;
        y = 135 * scale;
        width *= 0.90f;
        width -= (20 * scale);
        height = height - (80 * scale);

        float tabMargin = 12 * scale;
        float innerWidth = width - (2 * tabMargin);
        float innerHeight = height - (2 * tabMargin);

        paint.setTextSize(22 * scale);
        paint.setColor(primaryColor);

        float titleX = x + (width / 2f);
        float titleY = y - (20 * scale);

        canvas.drawText(title, titleX, titleY, paint);

        paint.setColor(primaryColor);
        canvas.drawLine(x, y, x, y + height, paint);
        canvas.drawLine(x, y + height, x + width, y + height, paint);

        // With no entries both loops are skipped, so only the title and axes are drawn.
        float xmin = 0;
        float xmax = 0;
        float ymin = 0;
        float ymax = 0;

        boolean initialized = false;

        float time;
        float value;

        int i;

        for (i = 0; i < data.size(); i++) {

            time = data.get(i).getxValue();
            value = data.get(i).getyValue();

            if (!initialized) {
                xmin = time;
                xmax = time;
                ymin = value;
                ymax = value;
                initialized = true;
            }

            if (value > ymax) ymax = value;
            if (value < ymin) ymin = value;
            if (time > xmax) xmax = time;
            if (time < xmin) xmin = time;

        }

        // The top is raised by a sixth of the value spread and the bottom is pinned to zero. For
        // values 2 to 8 the spread is 6, so ymax becomes 8 - 3 + 4 = 9.
        float dy = ymax - ymin;
        float my = dy / 2;
        ymax = ymax - my + (dy / 1.5f);
        ymin = 0f;

        float dxl = 1f;

        float dxlHalf = dxl / 2f;

        // Half a unit of padding on each side keeps the outer bars inside the plot. A single entry
        // lands in the middle, because its range is then exactly 1.
        xmin = xmin - dxlHalf;
        xmax = xmax + dxlHalf;

        float barWidth = 30 * scale;

        for (i = 0; i < data.size(); i++) {

            time = data.get(i).getxValue();
            value = data.get(i).getyValue();

            // For x values 0 to 4 the range runs from -0.5 to 4.5, so x 0 maps to 0.5 / 5 * 253 =
            // 25.3.
            float px = (time - xmin) / (xmax - xmin) * innerWidth;
            // All values zero leave no range, so every bar is flat on the baseline.
            float py = ymax == ymin ? 0 : (value - ymin) / (ymax - ymin) * innerHeight;

            // The bar is centred on px. Its base is the bottom of the inner area, 293 at scale 1,
            // which sits one margin above the axis line at 305.
            float x1 = x + tabMargin + px - (barWidth / 2f);
            float y1 = y + tabMargin + innerHeight;
            float x2 = x1 + barWidth;
            float y2 = y1 - py;

            if (i == data.size() - 1) {
                paint.setColor(primaryColor);
            } else {
                paint.setColor(primaryColor);
            }

            canvas.drawRect(x1, y2, x2, y1, paint);

            paint.setColor(primaryColor);
            paint.setTextSize(15 * scale);

            // A non-empty formatted value takes priority. Otherwise the raw value is printed with
            // two decimals or rounded to none.
            if (TextUtils.isEmpty(data.get(i).getFormattedValue())) {
                canvas.drawText(useDecimals ? String.format("%.2f", value) : String.format("%.0f", value), x + tabMargin + px, y2 - offsetValue, paint);
            } else {
                canvas.drawText(data.get(i).getFormattedValue(), x + tabMargin + px, y2 - offsetValue, paint);
            }

            paint.setTextSize(18 * scale);
            // Legends sit below the axis at 305 + 12 + 20 = 337 at scale 1.
            canvas.drawText(data.get(i).getxLegend(), x + tabMargin + px, (y + height + tabMargin) + offsetLegend, paint);

        }

    }

    /**
     * A null argument fails when it is unboxed to int.
     */
    public void setColor(Integer color) {
        primaryColor = color;
    }

    public void setUseDecimals(boolean useDecimals) {
        this.useDecimals = useDecimals;
    }
}
