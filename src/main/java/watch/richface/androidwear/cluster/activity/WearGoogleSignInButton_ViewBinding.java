/*
 * Binds the sign-in button's text view for ButterKnife. The constructor looks up
 * txt_google_sign_inout inside the button itself and stores it in signInOutTextView. unbind clears
 * that field and rejects a second call.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class WearGoogleSignInButton_ViewBinding implements Unbinder {
  private WearGoogleSignInButton target;

  @UiThread
  public WearGoogleSignInButton_ViewBinding(WearGoogleSignInButton target) {
    // The button serves as its own lookup root, so the text view must be one of its descendants or
    // the lookup throws.
    this(target, target);
  }

  @UiThread
  public WearGoogleSignInButton_ViewBinding(WearGoogleSignInButton target, View source) {
    this.target = target;

    // Besides finding the view, findRequiredViewAsType also requires it to be a TextView before
    // assigning the field.
    target.signInOutTextView = Utils.findRequiredViewAsType(source, R.id.txt_google_sign_inout, "field 'signInOutTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearGoogleSignInButton target = this.target;
    // Once target has been nulled, a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInOutTextView = null;
  }
}
