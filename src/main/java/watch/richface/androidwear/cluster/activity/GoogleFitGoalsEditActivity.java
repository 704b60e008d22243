/*
 * Edits a single Google Fit goal whose preference key arrives in the GOALS_PREF extra. onCreate
 * puts the current goal from GoogleFitConstants.getGoals into the text field and picks a unit
 * label for the key. Pressing the save button stores the typed number under the same key through
 * PreferencesUtil, shows a success confirmation and closes the screen.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;

public class GoogleFitGoalsEditActivity extends WearableActivity {
    private static final String TAG = "WeatherLocationActivity";

    @BindView(R.id.goalsEditText)
    EditText goalsEditText;

    @BindView(R.id.text_view_goals_label)
    TextView textViewGoalsLabel;

    String prefKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_goals_edit);
        ButterKnife.bind(this);

        int resSourceId;
        // The extra must be present, because a switch on a null String throws
        // NullPointerException. Any key not listed below falls to the default case and gets the
        // calories label.
        prefKey = getIntent().getStringExtra("GOALS_PREF");
        switch (prefKey) {
            case "KEY_GOALS_STEPS":
                resSourceId = R.string.title_steps;
                break;
            case "KEY_GOALS_WALKING":
            case "KEY_GOALS_RUNNING":
            case "KEY_GOALS_BIKING":
                resSourceId = R.string.title_settings_minutes;
                break;
            case "KEY_GOALS_DISTANCE":
                // Only an exact match with the name of DistanceUnit.KM selects kilometres. Any
                // other value, null included, shows miles.
                if (DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
                    resSourceId = R.string.title_settings_km;
                } else {
                    resSourceId = R.string.title_settings_miles;
                }
                break;
            case "KEY_GOALS_CALORIES":
            default:
                resSourceId = R.string.title_calories;
                break;
        }

        goalsEditText.setText(Integer.valueOf(GoogleFitConstants.getGoals(this, prefKey)).toString());
        textViewGoalsLabel.setText(resSourceId);

    }

    @OnClick(R.id.btn_save_goals)
    public void saveGoal() {
        // Empty text saves nothing and shows no confirmation, but the screen still closes. Text
        // that is not a valid int, such as 3000000000, which exceeds Integer.MAX_VALUE, makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(goalsEditText.getText().toString())) {
            PreferencesUtil.savePrefs(this, prefKey, Integer.valueOf(goalsEditText.getText().toString()));
            showSaveSuccess();
        }
        finish();
    }

    private void showSaveSuccess() {
        // The confirmation is started before finish() runs, so it appears as this screen closes.
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.google_goal_save_successful));
        startActivity(intent);
    }
}
