/*
 * Connects GoogleFitGoalsEditActivity's annotated fields and its save handler to its views, and
 * releases them again in unbind. The one-argument constructor searches the window's decor view.
 * The required-view lookups throw if a view is absent or of the wrong type. The save button uses a
 * DebouncingOnClickListener, which drops clicks that arrive before the previous click's debounce
 * has reset, so one double tap does not run saveGoal twice.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class GoogleFitGoalsEditActivity_ViewBinding implements Unbinder {
  private GoogleFitGoalsEditActivity target;

  private View view2131361827;

  @UiThread
  public GoogleFitGoalsEditActivity_ViewBinding(GoogleFitGoalsEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleFitGoalsEditActivity_ViewBinding(final GoogleFitGoalsEditActivity target, View source) {
    this.target = target;

    View view;
    target.goalsEditText = Utils.findRequiredViewAsType(source, R.id.goalsEditText, "field 'goalsEditText'", EditText.class);
    target.textViewGoalsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_goals_label, "field 'textViewGoalsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save_goals, "method 'saveGoal'");
    view2131361827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGoal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind finds target null and throws. The local copy lets the activity's
    // fields be cleared after the member reference has been nulled.
    GoogleFitGoalsEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalsEditText = null;
    target.textViewGoalsLabel = null;

    // Removing the listener stops the view from holding the anonymous listener, and through it the
    // activity, after unbind.
    view2131361827.setOnClickListener(null);
    view2131361827 = null;
  }
}
