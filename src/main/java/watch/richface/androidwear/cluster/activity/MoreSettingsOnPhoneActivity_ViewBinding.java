/*
 * Wires MoreSettingsOnPhoneActivity's three view fields and two click targets to its layout. Both
 * the open-phone image and the container layout route clicks to openOnPhone through debouncing
 * listeners, which ignore repeated clicks fired in quick succession. unbind clears the fields,
 * removes both listeners and may run only once.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class MoreSettingsOnPhoneActivity_ViewBinding implements Unbinder {
  private MoreSettingsOnPhoneActivity target;

  /**
   * Holds the container view so unbind can remove its listener.
   */
  private View view2131361883;

  /**
   * Holds the open-phone image view, kept so unbind can remove its listener.
   */
  private View view2131361826;

  @UiThread
  public MoreSettingsOnPhoneActivity_ViewBinding(MoreSettingsOnPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreSettingsOnPhoneActivity_ViewBinding(final MoreSettingsOnPhoneActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is fetched untyped first, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_open_phone, "field 'openOnPhoneButton' and method 'openOnPhone'");
    target.openOnPhoneButton = Utils.castView(view, R.id.btn_open_phone, "field 'openOnPhoneButton'", ImageView.class);
    view2131361826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_button, "field 'titleTextView'", TextView.class);
    target.informationalTextView = Utils.findRequiredViewAsType(source, R.id.informational_text_view, "field 'informationalTextView'", TextView.class);
    // The container is looked up only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.linear_layout_button_container, "method 'openOnPhone'");
    view2131361883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSettingsOnPhoneActivity target = this.target;
    // A second unbind throws, since the target and listeners were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openOnPhoneButton = null;
    target.titleTextView = null;
    target.informationalTextView = null;

    // Removing the listeners stops either view from calling openOnPhone on the released activity.
    view2131361826.setOnClickListener(null);
    view2131361826 = null;
    view2131361883.setOnClickListener(null);
    view2131361883 = null;
  }
}
