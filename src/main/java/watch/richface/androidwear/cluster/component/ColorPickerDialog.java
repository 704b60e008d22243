/*
 * Lets the user pick a colour for one face element and reports it through a callback. The
 * five-argument constructor inflates the layout, links the wheel to its bars, and seeds both the
 * wheel and a hex text field with the starting colour. Moving the wheel rewrites the hex field.
 * The hex button pushes typed text back into the wheel. Accept hands the wheel's colour and the
 * component to the listener, then dismisses the dialog.
 */
package watch.richface.androidwear.cluster.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import at.markushi.ui.CircleButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import watch.richface.androidwear.cluster.R;

public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {

    private EditText mEditTextHexColor;
    /**
     * Passed back unchanged with the chosen colour, so one listener can serve several elements.
     */
    private ColorPickerComponent colorPickerComponent;

    private OnSelectColorPickerListener onSelectColorPickerListener;

    public interface OnSelectColorPickerListener {

        void onSelectColorPicker(@ColorInt int color, ColorPickerComponent colorPickerComponent);

    }

    /**
     * Sets up nothing beyond Dialog itself; the layout, fields and listeners come from the
     * five-argument constructor.
     */
    public ColorPickerDialog(Context context) {
        super(context);
    }

    public ColorPickerDialog(final Context context, int color, int textId, ColorPickerComponent colorPickerComponent, OnSelectColorPickerListener onSelectColorPickerListener) {
        this(context);
        this.onSelectColorPickerListener = onSelectColorPickerListener;
        this.colorPickerComponent = colorPickerComponent;

        setContentView(R.layout.color_picker);
        setTitle(context.getString(textId));
        final ColorPicker colorPicker = findViewById(R.id.color_picker);
        Button acceptButton = findViewById(R.id.saveColorBtn);
        Button cancelButton = findViewById(R.id.cancelColorPickerBtn);
        CircleButton mHexColorBtn = findViewById(R.id.hexColorBtn2);
        mEditTextHexColor = findViewById(R.id.hexColorEditText);
        // Alpha is masked off and six upper-case hex digits are printed, so 0x80FF8800 becomes
        // #FF8800.
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & color)));
        // The wheel's centre then shows only the current colour, not the starting one beside it.
        colorPicker.setShowOldCenterColor(false);
        colorPicker.setOnColorChangedListener(this);

        SVBar svBar = findViewById(R.id.svbar);
        SaturationBar saturationBar = findViewById(R.id.saturationbar);
        ValueBar valueBar = findViewById(R.id.valuebar);
        colorPicker.addSVBar(svBar);
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        // Set once the bars are added, since adding a bar recolours the picker from its hue alone.
        colorPicker.setColor(color);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel, not the text field, so hex typed without pressing the hex
                // button is not what gets saved.
                int color = colorPicker.getColor();
                ColorPickerDialog.this.onSelectColorPickerListener.onSelectColorPicker(color, ColorPickerDialog.this.colorPickerComponent);
                ColorPickerDialog.this.dismiss();

            }
        });

        mHexColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mEditTextHexColor.getText().toString())) {
                    try {
                        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name. #FF8800
                        // gives 0xFFFF8800, with alpha filled in as opaque.
                        colorPicker.setColor(Color.parseColor(mEditTextHexColor.getText().toString()));
                    } catch (IllegalArgumentException e) {
                        // Unparseable text is only logged; the wheel keeps its colour.
                        Log.e("ColorPickerDialog", "Unknown color!!");
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.this.dismiss();
            }
        });
    }

    /**
     * Keeps the hex field in step as the wheel or bars move, using the same alpha-free format as
     * the constructor.
     */
    @Override
    public void onColorChanged(@ColorInt int newColor) {
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & newColor)));
    }

}
