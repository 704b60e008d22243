/*
 * Connects a MainFragment to the views under a root view, and undoes that connection later. The
 * constructor looks up each required view by id, checks its type and stores it in a fragment
 * field. For clickable views it also keeps the view in one of the view fields and sets a
 * debouncing click listener that calls a fragment method. unbind clears the fragment reference,
 * nulls every fragment field it set and detaches every listener. It must come after the
 * constructor and may run only once.
 */
package watch.richface.androidwear.cluster.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.cluster.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MainFragment target;

    /**
     * Each of these holds a view that was given a click listener, so unbind can remove it. Views
     * bound only as fields, such as the spinners, have no entry here.
     */
    private View view2131361845;
    private View view2131361846;
    private View view2131361847;
    private View view2131361848;
    private View view2131361843;
    private View view2131361849;
    private View view2131362112;
    private View view2131362110;
    private View view2131361850;
    private View view2131361851;
    private View view2131361844;
    private View view2131493047;
    private View view2131493048;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        // Stored so unbind can reach the fragment; the listeners below use the final parameter
        // directly.
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step; the listeners for these two
        // buttons are attached just below.
        target.textColorBtn = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColorBtn'", CircleButton.class);
        target.textColorAmbientBtn = Utils.findRequiredViewAsType(source, R.id.textColorAmbient, "field 'textColorAmbientBtn'", CircleButton.class);
        // Both colour buttons share onColorChange and pass the clicked view p0, the only thing
        // that differs between the two calls.
        view2131493047 = target.textColorBtn;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread's
        // next pass after an accepted click, so a quick double tap runs doClick once.
        view2131493047.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorChange(p0);
            }
        });
        view2131493048 = target.textColorAmbientBtn;
        view2131493048.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorChange(p0);
            }
        });
        // One local is reused for every lookup that needs both a field and a listener.
        View view;
        // Found untyped first so the same View can be kept for the listener, then cast for the
        // fragment field. The description names both field and method because a missing view or a
        // wrong type is reported with it.
        view = Utils.findRequiredView(source, R.id.btnPremium1, "field 'btnPremium1' and method 'buyPremium'");
        target.btnPremium1 = Utils.castView(view, R.id.btnPremium1, "field 'btnPremium1'", Button.class);
        view2131361845 = view;
        // All four premium buttons call buyPremium with no argument, so which button was pressed
        // is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        // Second premium button, bound the same way as the first; only the id and field differ.
        view = Utils.findRequiredView(source, R.id.btnPremium2, "field 'btnPremium2' and method 'buyPremium'");
        target.btnPremium2 = Utils.castView(view, R.id.btnPremium2, "field 'btnPremium2'", Button.class);
        view2131361846 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPremium3, "field 'btnPremium3' and method 'buyPremium'");
        target.btnPremium3 = Utils.castView(view, R.id.btnPremium3, "field 'btnPremium3'", Button.class);
        view2131361847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPremium4, "field 'btnPremium4' and method 'buyPremium'");
        target.btnPremium4 = Utils.castView(view, R.id.btnPremium4, "field 'btnPremium4'", Button.class);
        view2131361848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        // Sync button: clicks go to updateGoogleFit.
        view = Utils.findRequiredView(source, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync' and method 'updateGoogleFit'");
        target.btnGoogleFitSync = Utils.castView(view, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync'", Button.class);
        view2131361843 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateGoogleFit();
            }
        });
        // Remote install button: clicks go to sendRemoteInstallRequest.
        view = Utils.findRequiredView(source, R.id.btnRemoteInstall, "field 'btnRemoteInstall' and method 'sendRemoteInstallRequest'");
        target.btnRemoteInstall = Utils.castView(view, R.id.btnRemoteInstall, "field 'btnRemoteInstall'", Button.class);
        view2131361849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendRemoteInstallRequest();
            }
        });
        // From here the spinners, switches and text fields are bound as fields only. This class
        // sets no listener on them.
        target.complicationTopSpinner = Utils.findRequiredViewAsType(source, R.id.complicationTopSpinner, "field 'complicationTopSpinner'", Spinner.class);
        target.complicationRightSpinner = Utils.findRequiredViewAsType(source, R.id.complicationRightSpinner, "field 'complicationRightSpinner'", Spinner.class);
        target.complicationBottomSpinner = Utils.findRequiredViewAsType(source, R.id.complicationBottomSpinner, "field 'complicationBottomSpinner'", Spinner.class);
        target.complicationLeftSpinner = Utils.findRequiredViewAsType(source, R.id.complicationLeftSpinner, "field 'complicationLeftSpinner'", Spinner.class);
        target.backgroundInteractiveColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundInteractiveColorSpinner, "field 'backgroundInteractiveColorSpinner'", Spinner.class);
        target.backgroundAmbientColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundAmbientColorSpinner, "field 'backgroundAmbientColorSpinner'", Spinner.class);
        target.backgroundTypeSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundTypeSpinner, "field 'backgroundTypeSpinner'", Spinner.class);
        target.weatherUnitSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUnitSpinner, "field 'weatherUnitSpinner'", Spinner.class);
        target.weatherUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUpdateTimeSpinner, "field 'weatherUpdateTimeSpinner'", Spinner.class);
        target.weatherProviderSpinner = Utils.findRequiredViewAsType(source, R.id.weatherProviderSpinner, "field 'weatherProviderSpinner'", Spinner.class);
        target.screenTimesSpinner = Utils.findRequiredViewAsType(source, R.id.screenTimeSpinner, "field 'screenTimesSpinner'", Spinner.class);
        target.fitUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitUpdateTimeSpinner, "field 'fitUpdateTimeSpinner'", Spinner.class);
        target.fitDistanceUnitSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitDistanceUnitSpinner, "field 'fitDistanceUnitSpinner'", Spinner.class);
        // The switches use the one-step typed lookup, since no listener needs the untyped view.
        target.digital24FormatClock = Utils.findRequiredViewAsType(source, R.id.use24HourFormat, "field 'digital24FormatClock'", Switch.class);
        target.colorOnTap = Utils.findRequiredViewAsType(source, R.id.usePresetColors, "field 'colorOnTap'", Switch.class);
        target.fullAmbient = Utils.findRequiredViewAsType(source, R.id.fullAmbient, "field 'fullAmbient'", Switch.class);
        target.useAnimation = Utils.findRequiredViewAsType(source, R.id.useAnimation, "field 'useAnimation'", Switch.class);
        target.useTapIndicator = Utils.findRequiredViewAsType(source, R.id.useTapIndicator, "field 'useTapIndicator'", Switch.class);
        target.translucentCard = Utils.findRequiredViewAsType(source, R.id.displayTransparentPeek, "field 'translucentCard'", Switch.class);
        target.smallPeekCard = Utils.findRequiredViewAsType(source, R.id.smallPeekCard, "field 'smallPeekCard'", Switch.class);
        target.mLeadingZero = Utils.findRequiredViewAsType(source, R.id.leadingZero, "field 'mLeadingZero'", Switch.class);
        target.enableNotification = Utils.findRequiredViewAsType(source, R.id.enableNotification, "field 'enableNotification'", Switch.class);
        target.smoothSeconds = Utils.findRequiredViewAsType(source, R.id.smoothSeconds, "field 'smoothSeconds'", Switch.class);
        target.showHands = Utils.findRequiredViewAsType(source, R.id.showHands, "field 'showHands'", Switch.class);
        target.hourVibrate = Utils.findRequiredViewAsType(source, R.id.vibrateOption, "field 'hourVibrate'", Switch.class);
        // Bound as a field only, unlike the two labels just below, which are clickable.
        target.lastUpdateWeatherTime = Utils.findRequiredViewAsType(source, R.id.lastUpdateWeatherTime, "field 'lastUpdateWeatherTime'", TextView.class);
        // The location label is clickable: tapping it calls showFindLocationDialog.
        view = Utils.findRequiredView(source, R.id.textViewLocation, "field 'locationTextView' and method 'showFindLocationDialog'");
        target.locationTextView = Utils.castView(view, R.id.textViewLocation, "field 'locationTextView'", TextView.class);
        view2131362112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFindLocationDialog();
            }
        });
        // Likewise, this label calls showGoogleFit when tapped.
        view = Utils.findRequiredView(source, R.id.textViewGoogleFit, "field 'googleFitTextView' and method 'showGoogleFit'");
        target.googleFitTextView = Utils.castView(view, R.id.textViewGoogleFit, "field 'googleFitTextView'", TextView.class);
        view2131362110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showGoogleFit();
            }
        });
        target.googleFitDistanceLblTextView = Utils.findRequiredViewAsType(source, R.id.goalDistanceValueLbl, "field 'googleFitDistanceLblTextView'", TextView.class);
        // The RecyclerView is only bound; no adapter or layout manager is set here.
        target.recyclerViewMarketing = Utils.findRequiredViewAsType(source, R.id.recyclerView_marketing, "field 'recyclerViewMarketing'", RecyclerView.class);
        // The six goal fields are EditText views; no text watcher or other handling is attached to
        // them in this class.
        target.goalSteps = Utils.findRequiredViewAsType(source, R.id.goalSteps, "field 'goalSteps'", EditText.class);
        target.goalWalking = Utils.findRequiredViewAsType(source, R.id.goalWalking, "field 'goalWalking'", EditText.class);
        target.goalRunning = Utils.findRequiredViewAsType(source, R.id.goalRunning, "field 'goalRunning'", EditText.class);
        target.goalBiking = Utils.findRequiredViewAsType(source, R.id.goalBiking, "field 'goalBiking'", EditText.class);
        target.goalDistance = Utils.findRequiredViewAsType(source, R.id.goalDistance, "field 'goalDistance'", EditText.class);
        target.goalCalories = Utils.findRequiredViewAsType(source, R.id.goalCalories, "field 'goalCalories'", EditText.class);
        // Bound only for its click. There is no fragment field, so the view field is the only
        // reference this class keeps.
        view = Utils.findRequiredView(source, R.id.btnResetDefaultOptions, "method 'showResetDataDialog'");
        view2131361850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showResetDataDialog();
            }
        });
        // Also listener-only; clicks call updateWeatherNow.
        view = Utils.findRequiredView(source, R.id.btnWeatherUpdate, "method 'updateWeatherNow'");
        view2131361851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateWeatherNow();
            }
        });
        // Listener-only as well; clicks go to onClickMore.
        view = Utils.findRequiredView(source, R.id.btnMoreWatches, "method 'onClickMore'");
        view2131361844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared before the fragment's fields are nulled.
        MainFragment target = this.target;
        // A second call, or any call after the target was cleared, throws instead of running the
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above catches any later call.
        this.target = null;

        // The fragment's view fields are nulled so the fragment no longer holds the old hierarchy.
        // Fragment code running after this sees null for every one of them.
        target.textColorBtn = null;
        target.textColorAmbientBtn = null;
        target.btnPremium1 = null;
        target.btnPremium2 = null;
        target.btnPremium3 = null;
        target.btnPremium4 = null;
        target.btnGoogleFitSync = null;
        target.btnRemoteInstall = null;
        target.complicationTopSpinner = null;
        target.complicationRightSpinner = null;
        target.complicationBottomSpinner = null;
        target.complicationLeftSpinner = null;
        target.backgroundInteractiveColorSpinner = null;
        target.backgroundAmbientColorSpinner = null;
        target.backgroundTypeSpinner = null;
        target.weatherUnitSpinner = null;
        target.weatherUpdateTimeSpinner = null;
        target.weatherProviderSpinner = null;
        target.screenTimesSpinner = null;
        target.fitUpdateTimeSpinner = null;
        target.fitDistanceUnitSpinner = null;
        target.digital24FormatClock = null;
        target.colorOnTap = null;
        target.fullAmbient = null;
        target.useAnimation = null;
        target.useTapIndicator = null;
        target.translucentCard = null;
        target.smallPeekCard = null;
        target.mLeadingZero = null;
        target.enableNotification = null;
        target.smoothSeconds = null;
        target.showHands = null;
        target.hourVibrate = null;
        target.lastUpdateWeatherTime = null;
        target.locationTextView = null;
        target.googleFitTextView = null;
        target.googleFitDistanceLblTextView = null;
        target.recyclerViewMarketing = null;
        target.goalSteps = null;
        target.goalWalking = null;
        target.goalRunning = null;
        target.goalBiking = null;
        target.goalDistance = null;
        target.goalCalories = null;

        // Each anonymous listener captured the fragment as target. Removing it breaks the link
        // from view to fragment, and nulling the field drops this binding's own reference to the
        // view.
        view2131361845.setOnClickListener(null);
        view2131361845 = null;
        view2131361846.setOnClickListener(null);
        view2131361846 = null;
        view2131361847.setOnClickListener(null);
        view2131361847 = null;
        view2131361848.setOnClickListener(null);
        view2131361848 = null;
        view2131361843.setOnClickListener(null);
        view2131361843 = null;
        view2131361849.setOnClickListener(null);
        view2131361849 = null;
        view2131362112.setOnClickListener(null);
        view2131362112 = null;
        view2131362110.setOnClickListener(null);
        view2131362110 = null;
        view2131361850.setOnClickListener(null);
        view2131361850 = null;
        view2131361851.setOnClickListener(null);
        view2131361851 = null;
        view2131361844.setOnClickListener(null);
        view2131361844 = null;
        // The two colour buttons are detached last although they were bound first. Each pair of
        // calls is independent, so the order does not matter.
        view2131493047.setOnClickListener(null);
        view2131493047 = null;
        view2131493048.setOnClickListener(null);
        view2131493048 = null;
    }
}
