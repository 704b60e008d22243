/*
 * Connects MarketingActivity's two view fields to views in its layout and later clears them. The
 * one-argument constructor searches the activity's decor view; unbind nulls the fields and may run
 * only once.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class MarketingActivity_ViewBinding implements Unbinder {
  private MarketingActivity target;

  @UiThread
  public MarketingActivity_ViewBinding(MarketingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketingActivity_ViewBinding(MarketingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.watchfaceRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_watchface_view, "field 'watchfaceRecyclerView'", WearableRecyclerView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketingActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchfaceRecyclerView = null;
    target.headerTextView = null;
  }
}
