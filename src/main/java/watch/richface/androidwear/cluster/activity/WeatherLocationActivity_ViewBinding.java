/*
 * Fills the two bound view fields of WeatherLocationActivity by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any given root view. unbind nulls target before clearing the fields,
 * so a second call throws IllegalStateException.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class WeatherLocationActivity_ViewBinding implements Unbinder {
  private WeatherLocationActivity target;

  @UiThread
  public WeatherLocationActivity_ViewBinding(WeatherLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherLocationActivity_ViewBinding(WeatherLocationActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.locationEditText = Utils.findRequiredViewAsType(source, R.id.locationText, "field 'locationEditText'", EditText.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.locationRecycleView, "field 'locationsRecyclerView'", WearableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationEditText = null;
    target.locationsRecyclerView = null;
  }
}
