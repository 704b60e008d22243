/*
 * Connects the premium screen's two payment views to PremiumActivity.buyPremium for ButterKnife.
 * The constructor finds both views under the source view, keeps references to them and sets click
 * listeners on them. unbind removes those listeners and drops every reference, so it must run only
 * once.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  private View view2131361874;

  private View view2131361962;

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    // Uses the window's decor view as the lookup root, so both ids must exist in the activity's
    // layout; findRequiredView throws if either is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_payment_icon, "method 'buyPremium'");
    view2131361874 = view;
    // Both views route to the same buyPremium method, and the debouncing listener drops repeat
    // clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_google_payment, "method 'buyPremium'");
    view2131361962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361874.setOnClickListener(null);
    view2131361874 = null;
    view2131361962.setOnClickListener(null);
    view2131361962 = null;
  }
}
