/*
 * Routes both the closed spinner and every drop-down row through label, which replaces the default
 * toString text with the string resource of each enum constant.
 */
package watch.richface.androidwear.cluster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner items are the given enum constants in their order; each shows the string its
 * getResourceId() names.
 */
public class SpinnerEnumAdapter extends ArrayAdapter<Enum> {

    public SpinnerEnumAdapter(Context context, int resource, Enum[] values) {
        super(context, resource, values);
        // The drop-down always uses the platform's spinner item layout, whatever resource was
        // passed for the closed view.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        Enum value = getItem(position);
        try {
            // Looks up getResourceId by reflection on the constant's declaring class. When that
            // class has no such method, the ReflectiveOperationException branch shows the
            // constant's name instead, so a constant CLOCK would show the text CLOCK.
            int resourceId = (Integer) value.getDeclaringClass().getMethod("getResourceId").invoke(value);
            ((TextView) view).setText(resourceId);
        } catch (ReflectiveOperationException e) {
            ((TextView) view).setText(value.name());
        }
        return view;
    }
}
