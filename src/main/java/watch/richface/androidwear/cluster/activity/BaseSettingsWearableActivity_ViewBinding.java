/*
 * Binds the two views of BaseSettingsWearableActivity by id from a root view and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and
 * ButterKnife.bind(this) in the activity is what creates this object.
 */
package watch.richface.androidwear.cluster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.WearableSettingListView;

public class BaseSettingsWearableActivity_ViewBinding implements Unbinder {
  private BaseSettingsWearableActivity target;

  @UiThread
  public BaseSettingsWearableActivity_ViewBinding(BaseSettingsWearableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSettingsWearableActivity_ViewBinding(BaseSettingsWearableActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in its message.
    target.settingItemListView = Utils.findRequiredViewAsType(source, R.id.settings_list, "field 'settingItemListView'", WearableSettingListView.class);
    target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout_setting_container, "field 'linearLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsWearableActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemListView = null;
    target.linearLayoutContainer = null;
  }
}
