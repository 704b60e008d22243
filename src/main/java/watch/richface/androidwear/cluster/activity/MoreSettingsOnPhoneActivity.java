/*
 * Offers a watch-side button that either asks the paired phone to open this app's settings or,
 * when the phone lacks the app, opens its Play Store page there. On Wear 2 devices a background
 * task fetches the connected nodes and, back on the main thread, sets appInstalled and switches
 * the title, text and icon between the install and open states; a click before that completes sees
 * appInstalled as false. Other devices skip the check and always send the open-settings request.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.ContextCompat;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.ConfirmationOverlay;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.Node;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.Set;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.util.CheckPhoneAvailabilityCallback;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.util.Sender;

public class MoreSettingsOnPhoneActivity extends WearableActivity {

  private static final String TAG = MoreSettingsOnPhoneActivity.class.getSimpleName();

  /**
   * Set only by the node check; stays false on devices that are not Wear 2, where openOnPhone
   * never reads it.
   */
  private boolean appInstalled;

  @BindView(R.id.btn_open_phone)
  public ImageView openOnPhoneButton;

  @BindView(R.id.title_button)
  public TextView titleTextView;

  @BindView(R.id.informational_text_view)
  public TextView informationalTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_more_settings_on_phone);
    // Binding follows setContentView because the annotated views are looked up in the inflated
    // layout.
    ButterKnife.bind(this);

    if (WearDeviceUtil.isWear2()) {
      new CheckPhoneAvailabilityTask(this,
          new CheckPhoneAvailabilityCallback() {
            @Override
            public void onRetrieveNodes(Set<Node> nodes) {
              // A non-empty node set is taken as the app being present on the phone; null or empty
              // selects the install prompt.
              appInstalled = nodes != null && !nodes.isEmpty();

              if (!appInstalled) {
                informationalTextView.setText(R.string.title_missing_app);
                titleTextView.setText("Install mobile app");
                openOnPhoneButton.setImageDrawable(ContextCompat.getDrawable(
                    MoreSettingsOnPhoneActivity.this,
                    R.drawable.ic_settings_install_app));
              } else {
                informationalTextView.setText(R.string.title_installed_mobile_app);
                titleTextView.setText("Open on phone");
                openOnPhoneButton.setImageDrawable(ContextCompat.getDrawable(
                    MoreSettingsOnPhoneActivity.this,
                    R.drawable.open_on_phone));
              }
            }
          })
          .execute();

    }
  }

  @OnClick({R.id.linear_layout_button_container, R.id.btn_open_phone})
  public void openOnPhone() {

    // The open-on-phone confirmation and finish follow a request sent to the phone. The Play Store
    // path stays open for its own result overlay, and the toast path shows nothing more.
    if (WearDeviceUtil.isWear2()) {
      if (!appInstalled) {
        // With no Play Store on the phone, only a toast appears and the activity stays open.
        if (WearDeviceUtil.isPlayStoreOnPhone(this)) {
          openGooglePlayStoreOnPhone();
        } else {
          Toast.makeText(this, "Play Store is not available for a phone device!", Toast.LENGTH_SHORT).show();
        }
        return;
      } else {
        Sender.sendRequestToOpenSettingsInPhone(MoreSettingsOnPhoneActivity.this);
      }
    } else {
      Sender.sendRequestToOpenSettingsInPhone(MoreSettingsOnPhoneActivity.this);
    }

    Intent intent = new Intent(MoreSettingsOnPhoneActivity.this, ConfirmationActivity.class);
    intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
    startActivity(intent);
    finish();
  }

  private void openGooglePlayStoreOnPhone() {
    // The store link is built from this app's own package name, so the phone opens the listing for
    // this same package.
    final String PLAY_STORE_APP_URI = "market://details?id=" + getApplicationContext().getPackageName();

    Intent intentAndroid = new Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.parse(PLAY_STORE_APP_URI));

    // The view intent is sent to the phone; the ResultReceiver's Handler is created on the calling
    // thread, so the outcome arrives back on it.
    RemoteIntent.startRemoteActivity(
        getApplicationContext(),
        intentAndroid,
        new ResultReceiver(new Handler()) {
          @Override
          protected void onReceiveResult(int resultCode, Bundle resultData) {
            Log.d("TEST", "onReceiveResult() called with: resultCode = [" + resultCode + "], resultData = [" + resultData + "]");
            // RESULT_OK shows the default success overlay and RESULT_FAILED a failure overlay; any
            // other code throws.
            switch (resultCode) {
              case RemoteIntent.RESULT_OK:
                new ConfirmationOverlay()
                    .showOn(MoreSettingsOnPhoneActivity.this);
                break;
              case RemoteIntent.RESULT_FAILED:
                new ConfirmationOverlay()
                    .setType(ConfirmationOverlay.FAILURE_ANIMATION)
                    .showOn(MoreSettingsOnPhoneActivity.this);
                break;
              default:
                throw new IllegalStateException(
                    "Unexpected result " + resultCode);
            }
          }
        });
  }

  /**
   * Being static, the task keeps the context only through its own field rather than holding the
   * outer activity implicitly.
   */
  private static class CheckPhoneAvailabilityTask extends
      AsyncTask<Void, Void, Set<Node>> {

    private Context context;
    private CheckPhoneAvailabilityCallback callback;

    CheckPhoneAvailabilityTask(Context context, CheckPhoneAvailabilityCallback callback) {
      this.context = context;
      this.callback = callback;
    }

    @Override
    protected Set<Node> doInBackground(Void... voids) {
      // The node lookup runs on the background thread; its result goes to onPostExecute on the
      // main thread, where the callback may change views.
      return WearConnectionHelper.getInstance(true).getAllNodes(context);
    }

    @Override
    protected void onPostExecute(Set<Node> nodes) {
      super.onPostExecute(nodes);
      if (callback != null) {
        callback.onRetrieveNodes(nodes);
      }
    }
  }
}
