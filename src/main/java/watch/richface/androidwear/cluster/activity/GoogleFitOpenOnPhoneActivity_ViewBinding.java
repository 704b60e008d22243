/*
 * Attaches openOnPhone as the click handler of two views in GoogleFitOpenOnPhoneActivity, the
 * label and the Google icon, and detaches both in unbind. The one-argument constructor looks the
 * views up in the window's decor view, and a missing view makes the lookup throw. No fields of the
 * activity are bound, so unbind only clears the listeners and this object's own references.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class GoogleFitOpenOnPhoneActivity_ViewBinding implements Unbinder {
  private GoogleFitOpenOnPhoneActivity target;

  private View view2131361961;

  private View view2131361873;

  @UiThread
  public GoogleFitOpenOnPhoneActivity_ViewBinding(GoogleFitOpenOnPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleFitOpenOnPhoneActivity_ViewBinding(final GoogleFitOpenOnPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_google_fit_open_on_phone, "method 'openOnPhone'");
    view2131361961 = view;
    // Both listeners call the same openOnPhone, so a tap on either view triggers the same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_google_icon, "method 'openOnPhone'");
    view2131361873 = view;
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
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
  }
}
