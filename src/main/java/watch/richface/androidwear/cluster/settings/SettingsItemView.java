/*
 * Row view with an icon on a circle, a title and an optional summary. The three child views are
 * looked up once inflation finishes, and the setters then write straight to them. The circle is a
 * single oval GradientDrawable used as the icon's background, so setIcon and
 * setCircleBackgroundColor recolour that same shape. setIcon resets both the tint and the circle
 * colour, so custom colours must be set after it.
 */
package watch.richface.androidwear.cluster.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import watch.richface.androidwear.cluster.R;

/**
 * A settings row: an icon on a round background, a title and an optional summary.
 */
public class SettingsItemView extends LinearLayout {

    /**
     * Colour that setIcon puts back on the circle each time it runs.
     */
    private static final int DEFAULT_CIRCLE_COLOR = 0xFF455A64;

    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    /**
     * One shape for the view's whole life: the constructor makes it oval and onFinishInflate
     * attaches it behind the icon.
     */
    private final GradientDrawable circle = new GradientDrawable();

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, and the setters below need these fields, so
        // they work only after this method has run.
        iconView = findViewById(R.id.settings_item_icon);
        titleView = findViewById(R.id.settings_item_title);
        summaryView = findViewById(R.id.settings_item_summary);
        iconView.setBackground(circle);
    }

    /** Shows the icon untinted on the default circle colour. */
    public void setIcon(@DrawableRes int iconId) {
        iconView.setImageResource(iconId);
        iconView.clearColorFilter();
        circle.setColor(DEFAULT_CIRCLE_COLOR);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
        // A null or empty summary uses GONE, so the row takes no space for it; any other text
        // makes it visible.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /**
     * The tint stays until the next setIcon call, which clears it.
     */
    public void setImageTintColor(int argbColor) {
        iconView.setColorFilter(argbColor);
    }

    public void setCircleBackgroundColor(int argbColor) {
        circle.setColor(argbColor);
    }
}
