// Stand-in for org.jraf's android-wear-color-picker (not served on Maven Central): a list of
// colour swatches, the old colour first; a tap returns the picked colour as the activity result.
package org.jraf.android.androidwearcolorpicker.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ColorPickActivity extends Activity {

    private static final String EXTRA_OLD_COLOR = "EXTRA_OLD_COLOR";
    private static final String EXTRA_PICKED_COLOR = "EXTRA_PICKED_COLOR";
    private static final int[] COLORS = {Color.WHITE, Color.LTGRAY, Color.GRAY, Color.RED,
            0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    public static class IntentBuilder {
        private int oldColor = Color.WHITE;

        public IntentBuilder oldColor(int oldColor) {
            this.oldColor = oldColor;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, ColorPickActivity.class).putExtra(EXTRA_OLD_COLOR, oldColor);
        }
    }

    public static int getPickedColor(Intent data) {
        return data.getIntExtra(EXTRA_PICKED_COLOR, Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout swatches = new LinearLayout(this);
        swatches.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        addSwatch(swatches, getIntent().getIntExtra(EXTRA_OLD_COLOR, Color.WHITE), height);
        for (int color : COLORS) {
            addSwatch(swatches, color, height);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(swatches);
        setContentView(scrollView);
    }

    private void addSwatch(LinearLayout swatches, final int color, int height) {
        View swatch = new View(this);
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICKED_COLOR, color));
                finish();
            }
        });
        swatches.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
