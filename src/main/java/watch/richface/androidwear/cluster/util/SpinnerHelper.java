package watch.richface.androidwear.cluster.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Wraps a Spinner so that its listener hears only the user's choices: the first item an adapter
 * selects and any position set through setSelection are taken as known and not reported.
 */
public class SpinnerHelper {

    private final Spinner spinner;
    private int knownPosition = AdapterView.INVALID_POSITION;

    public SpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        knownPosition = adapter.getCount() > 0 ? 0 : AdapterView.INVALID_POSITION;
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position, boolean animate) {
        knownPosition = position;
        spinner.setSelection(position, animate);
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != knownPosition) {
                    knownPosition = position;
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
