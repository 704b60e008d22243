/*
 * Runs the phone-side settings screen for a watch face. It binds switches, spinners, color buttons
 * and goal fields to stored preferences, and sends each user change to the watch through Sender.
 * On view creation it wraps the spinners in helpers, fills their adapters and loads stored values
 * into every view. The switch and goal-text listeners are attached only after that load, so the
 * first fill sends nothing. While started, it listens on the default EventBus for settings,
 * location, premium and weather events and redraws the views those events affect. A location
 * dialog feeds typed text through a delayed Handler into a LoaderManager loader whose place
 * results fill a CityAdapter, and a Retrofit call fills a horizontal list of watch faces.
 */
package watch.richface.androidwear.cluster.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.materialviewpager.MaterialViewPagerAnimator;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.activity.GoogleFitActivity;
import watch.richface.androidwear.cluster.activity.MainActivity;
import watch.richface.androidwear.cluster.adapter.CityAdapter;
import watch.richface.androidwear.cluster.adapter.OnLocationSelected;
import watch.richface.androidwear.cluster.adapter.PlaceResultsLoader;
import watch.richface.androidwear.cluster.adapter.RichFaceAdapter;
import watch.richface.androidwear.cluster.adapter.SpinnerEnumAdapter;
import watch.richface.androidwear.cluster.component.ColorPickerComponent;
import watch.richface.androidwear.cluster.component.ColorPickerDialog;
import watch.richface.androidwear.cluster.event.OnPremiumSetEvent;
import watch.richface.androidwear.cluster.event.OnSettingsChangeEvent;
import watch.richface.androidwear.cluster.event.OnWeatherChangeEvent;
import watch.richface.androidwear.cluster.service.BatteryStatusService;
import watch.richface.androidwear.cluster.service.UpdatePhoneWeatherService;
import watch.richface.androidwear.cluster.util.PhoneConstants;
import watch.richface.androidwear.cluster.util.SpinnerHelper;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;
import watch.richface.shared.location.Place;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;
import watch.richface.shared.util.Sender;

public class MainFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, ColorPickerDialog.OnSelectColorPickerListener,
        LoaderManager.LoaderCallbacks<List<Place>> {

    private static final String TAG = "MainFragment";
    /**
     * Delay between the first keystroke in the location query and the loader restart. Keystrokes
     * inside that window only update mQuery, so the loader restarts at most once per 500 ms.
     */
    private static final int QUERY_DELAY_MILLIS = 500;
    /**
     * Assigned to MaterialViewPagerAnimator.ENABLE_LOG in onViewCreated; with false, that
     * library's logging stays off.
     */
    private static final boolean DEBUG_IN_APP = false;

    @BindView(R.id.fullAmbient)
    Switch fullAmbient;
    @BindView(R.id.displayTransparentPeek)
    Switch translucentCard;
    @BindView(R.id.textColor)
    CircleButton textColorBtn;
    @BindView(R.id.textColorAmbient)
    CircleButton textColorAmbientBtn;
    @BindView(R.id.smallPeekCard)
    Switch smallPeekCard;
    @BindView(R.id.screenTimeSpinner)
    Spinner screenTimesSpinner;
    /**
     * Each SpinnerHelper wraps the spinner declared just above it and is created in onViewCreated.
     * setArrayAdapterToSpinner and setSpinnerDefaultValue choose their behaviour by the wrapped
     * spinner's view id, so a helper must wrap the matching spinner.
     */
    SpinnerHelper screenTimesSpinnerHelper;
    @BindView(R.id.backgroundTypeSpinner)
    Spinner backgroundTypeSpinner;
    SpinnerHelper backgroundTypeSpinnerHelper;
    @BindView(R.id.backgroundAmbientColorSpinner)
    Spinner backgroundAmbientColorSpinner;
    SpinnerHelper backgroundAmbientColorSpinnerHelper;
    @BindView(R.id.backgroundInteractiveColorSpinner)
    Spinner backgroundInteractiveColorSpinner;
    SpinnerHelper backgroundInteractiveColorSpinnerHelper;
    @BindView(R.id.use24HourFormat)
    Switch digital24FormatClock;
    @BindView(R.id.usePresetColors)
    Switch colorOnTap;
    @BindView(R.id.leadingZero)
    Switch mLeadingZero;
    @BindView(R.id.smoothSeconds)
    Switch smoothSeconds;
    @BindView(R.id.showHands)
    Switch showHands;
    @BindView(R.id.vibrateOption)
    Switch hourVibrate;
    @BindView(R.id.useTapIndicator)
    Switch useTapIndicator;
    @BindView(R.id.useAnimation)
    Switch useAnimation;
    @BindView(R.id.enableNotification)
    Switch enableNotification;
    @BindView(R.id.complicationTopSpinner)
    Spinner complicationTopSpinner;
    SpinnerHelper complicationTopSpinnerHelper;
    @BindView(R.id.complicationRightSpinner)
    Spinner complicationRightSpinner;
    SpinnerHelper complicationRightSpinnerHelper;
    @BindView(R.id.complicationBottomSpinner)
    Spinner complicationBottomSpinner;
    SpinnerHelper complicationBottomSpinnerHelper;
    @BindView(R.id.complicationLeftSpinner)
    Spinner complicationLeftSpinner;
    SpinnerHelper complicationLeftSpinnerHelper;
    /**
     * All four purchase buttons start a purchase through buyPremium, and lockUnlockViews(true)
     * hides them once premium is held.
     */
    @BindView(R.id.btnPremium1)
    Button btnPremium1;
    @BindView(R.id.btnPremium2)
    Button btnPremium2;
    @BindView(R.id.btnPremium3)
    Button btnPremium3;
    @BindView(R.id.btnPremium4)
    Button btnPremium4;

    @BindView(R.id.weatherProviderSpinner)
    Spinner weatherProviderSpinner;
    SpinnerHelper weatherProviderSpinnerHelper;
    @BindView(R.id.weatherUnitSpinner)
    Spinner weatherUnitSpinner;
    SpinnerHelper weatherUnitSpinnerHelper;
    @BindView(R.id.weatherUpdateTimeSpinner)
    Spinner weatherUpdateTimeSpinner;
    SpinnerHelper weatherUpdateTimeSpinnerHelper;
    @BindView(R.id.googleFitUpdateTimeSpinner)
    Spinner fitUpdateTimeSpinner;
    SpinnerHelper fitUpdateTimeSpinnerHelper;
    @BindView(R.id.googleFitDistanceUnitSpinner)
    Spinner fitDistanceUnitSpinner;
    SpinnerHelper fitDistanceUnitSpinnerHelper;
    /**
     * The six goal fields share textWatcher. setDataFromPreferenceToView writes their text from
     * GoogleFitConstants.getGoals, and the watcher sends edits back as integers under KEY_GOALS_*
     * keys.
     */
    @BindView(R.id.goalSteps)
    EditText goalSteps;
    @BindView(R.id.goalWalking)
    EditText goalWalking;
    @BindView(R.id.goalRunning)
    EditText goalRunning;
    @BindView(R.id.goalBiking)
    EditText goalBiking;
    @BindView(R.id.goalDistance)
    EditText goalDistance;
    /**
     * Shows the short code of the current distance unit next to the distance goal. It is updated
     * both when the unit is selected and when DISTANCE_UNIT is redrawn.
     */
    @BindView(R.id.goalDistanceValueLbl)
    TextView googleFitDistanceLblTextView;
    @BindView(R.id.goalCalories)
    EditText goalCalories;
    @BindView(R.id.btnGoogleFitSync)
    Button btnGoogleFitSync;
    @BindView(R.id.textViewGoogleFit)
    TextView googleFitTextView;
    @BindView(R.id.btnRemoteInstall)
    Button btnRemoteInstall;
    @BindView(R.id.recyclerView_marketing)
    RecyclerView recyclerViewMarketing;

    /**
     * Left unchanged while no weather update time has been stored, which setLastWeatherUpdateTime
     * detects as -1.
     */
    @BindView(R.id.lastUpdateWeatherTime)
    TextView lastUpdateWeatherTime;

    /**
     * Formats the stored update time in the default time zone. SimpleDateFormat is not
     * thread-safe; this one is used only from lifecycle callbacks and MAIN-thread EventBus
     * handlers.
     */
    private SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Set only when the host is a MainActivity. buyPremium and onClickMore call through it, so
     * those two buttons need that host.
     */
    private MainActivity mainActivity;
    /**
     * Latest text from the location query box. mRestartLoaderHandler reads it when the delayed
     * message fires, so the loader gets the text present at that moment, not at the first
     * keystroke.
     */
    private String mQuery;
    /**
     * Registered with MaterialViewPagerHelper so the pager header follows this screen's scrolling.
     */
    ObservableScrollView observableScrollView;
    /**
     * Replaced each time the location dialog opens. The loader callbacks write results into
     * whichever adapter is current.
     */
    private CityAdapter cityAdapter;
    @BindView(R.id.textViewLocation)
    TextView locationTextView;
    /**
     * Starts empty and receives the watch-face list only when the Retrofit call succeeds.
     */
    private RichFaceAdapter richFaceAdapter;
    /**
     * True only while onSettingsChanged redraws views. Only textWatcher checks it;
     * onCheckedChanged and onItemSelected do not.
     */
    private boolean refreshingViews;

    /**
     * Keeps the host only if it is a MainActivity; with any other host, mainActivity stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    /**
     * Starts BatteryStatusService on every creation of the fragment, including when it is
     * re-created after a configuration change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BatteryStatusService.startService(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The order here matters. Helpers must exist before adapters are set, and adapters before
     * stored selections are applied. Stored values must load before the switch and text listeners
     * attach, or loading would send each value as a user change. The premium flag comes last so it
     * can disable controls that were just filled.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        observableScrollView = rootView.findViewById(R.id.scrollView);
        // ENABLE_LOG is a static flag of the library, so this setting affects every pager animator
        // in the process.
        MaterialViewPagerAnimator.ENABLE_LOG = DEBUG_IN_APP;
        MaterialViewPagerHelper.registerScrollView(getActivity(), observableScrollView, null);

        // Marketing data
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewMarketing.setLayoutManager(layoutManager);

        richFaceAdapter = new RichFaceAdapter(new ArrayList<Watch>(), true);
        recyclerViewMarketing.setAdapter(richFaceAdapter);

        // The request is asynchronous; the marketing list fills later, and only if a successful
        // response arrives.
        getAndStoreWatchfacesForMarketing();

        final WebView webView = rootView.findViewById(R.id.push_web_view);
        // The banner page loads with JavaScript enabled and a WebChromeClient subclass that
        // overrides nothing, so all of its handling is the default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.loadUrl("https://www.watchfaces.example/pushbanner.php");

        final CardView cardView = rootView.findViewById(R.id.push_card_view);
        // The banner card shows only while SHOW_NEW_WATCHFACE is true. The default read here is
        // false, so the card stays hidden until true has been stored.
        if (PreferencesUtil.getPrefs(getContext(), "SHOW_NEW_WATCHFACE", false)) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }

        final ImageView imageViewCloseCard = rootView.findViewById(R.id.image_close_push_card_view);
        imageViewCloseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the card stores false, so it stays hidden in later sessions too, not
                // just in this view.
                PreferencesUtil.savePrefs(getContext(), "SHOW_NEW_WATCHFACE", false);
                cardView.setVisibility(View.GONE);
            }
        });

        weatherProviderSpinnerHelper = new SpinnerHelper(weatherProviderSpinner);
        weatherUnitSpinnerHelper = new SpinnerHelper(weatherUnitSpinner);
        weatherUpdateTimeSpinnerHelper = new SpinnerHelper(weatherUpdateTimeSpinner);
        screenTimesSpinnerHelper = new SpinnerHelper(screenTimesSpinner);
        fitUpdateTimeSpinnerHelper = new SpinnerHelper(fitUpdateTimeSpinner);
        fitDistanceUnitSpinnerHelper = new SpinnerHelper(fitDistanceUnitSpinner);

        backgroundInteractiveColorSpinnerHelper = new SpinnerHelper(backgroundInteractiveColorSpinner);
        backgroundAmbientColorSpinnerHelper = new SpinnerHelper(backgroundAmbientColorSpinner);
        backgroundTypeSpinnerHelper = new SpinnerHelper(backgroundTypeSpinner);

        complicationTopSpinnerHelper = new SpinnerHelper(complicationTopSpinner);
        complicationRightSpinnerHelper = new SpinnerHelper(complicationRightSpinner);
        complicationBottomSpinnerHelper = new SpinnerHelper(complicationBottomSpinner);
        complicationLeftSpinnerHelper = new SpinnerHelper(complicationLeftSpinner);

        bindAndSetSpinnerData();

        setDataToViews();

        bindCheckboxListeners();

        bindTextWatcher();

        // If BUY_PREMIUM is stored as true, premium controls are enabled and the flag is sent to
        // the watch again. Otherwise lockUnlockViews(false) shows the purchase buttons and
        // disables the premium-only controls.
        boolean isPremium = PreferencesUtil.getPrefs(getActivity(), "BUY_PREMIUM", false);
        if (isPremium) {
            unlockPremiumComponents();
        } else {
            lockUnlockViews(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. Settings that arrive while stopped
        // are not redrawn, because onResume refreshes only the location label, the update time and
        // the connection text.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        setLastWeatherUpdateTime();

        updateLocationData();
        updateGoogleFitTextView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One watcher is shared by all six goal fields. Only afterTextChanged does work; the other two
     * callbacks are required by the interface and left empty.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {

            // Only non-empty, digit-only text is sent, so clearing a field or typing a sign sends
            // nothing. The field is identified by comparing the Editable instance with each
            // EditText's own buffer.
            // A refresh from arrived settings sends nothing back.
            if (!refreshingViews && !TextUtils.isEmpty(editable.toString()) && TextUtils.isDigitsOnly(editable.toString())) {
                // A reference comparison is used, so two fields that hold the same text still
                // resolve to their own key.
                if (editable == goalSteps.getEditableText()) {
                    // Example: typing 10000 into the steps field sends KEY_GOALS_STEPS five times,
                    // because every keystroke that leaves digits sends. The values are 1, 10, 100,
                    // 1000 and finally 10000.
                    Sender.sendData(getContext(), "KEY_GOALS_STEPS", Integer.valueOf(editable.toString()));
                } else if (editable == goalWalking.getEditableText()) {
                    Sender.sendData(getContext(), "KEY_GOALS_WALKING", Integer.valueOf(editable.toString()));
                } else if (editable == goalRunning.getEditableText()) {
                    Sender.sendData(getContext(), "KEY_GOALS_RUNNING", Integer.valueOf(editable.toString()));
                } else if (editable == goalBiking.getEditableText()) {
                    Sender.sendData(getContext(), "KEY_GOALS_BIKING", Integer.valueOf(editable.toString()));
                } else if (editable == goalDistance.getEditableText()) {
                    Sender.sendData(getContext(), "KEY_GOALS_DISTANCE", Integer.valueOf(editable.toString()));
                } else if (editable == goalCalories.getEditableText()) {
                    Sender.sendData(getContext(), "KEY_GOALS_CALORIES", Integer.valueOf(editable.toString()));
                }
            }
        }
    };

    /**
     * Maps the switch's view id to a preference key and sends the new state with sendDataToPhone,
     * while spinners, goals and colors use Sender.sendData. Every switch bound in
     * bindCheckboxListeners has a case here. A new switch needs a case here, a binding there, and
     * a branch in setDataFromPreferenceToView to show its stored value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String preKey = "";
        switch (buttonView.getId()) {
            case R.id.fullAmbient:
                preKey = "FULL_AMBIENT";
                break;
            case R.id.use24HourFormat:
                preKey = "24_DIGITAL_CLOCK";
                break;
            case R.id.usePresetColors:
                preKey = "COLOR_ON_TAP";
                break;
            case R.id.leadingZero:
                preKey = "LEADING_ZERO";
                break;
            case R.id.smoothSeconds:
                preKey = "SECONDS_SMOOTH";
                break;
            case R.id.showHands:
                preKey = "KEY_SHOW_HANDS";
                break;
            case R.id.vibrateOption:
                preKey = "VIBRATE_HOUR";
                break;
            case R.id.useTapIndicator:
                preKey = "SHOW_TAP_INDICATOR";
                break;
            case R.id.smallPeekCard:
                preKey = "SMALL_CARDS";
                break;
            case R.id.displayTransparentPeek:
                preKey = "TRANSLUCENT_CARD";
                break;
            case R.id.useAnimation:
                preKey = "USE_ANIMATION";
                break;
            case R.id.enableNotification:
                preKey = "ENABLE_NOTIFICATION";
                break;
            default:
                break;
        }

        Sender.sendDataToPhone(getContext(), preKey, isChecked);
    }

    /**
     * Turns the selected position back into a value and sends it under the key
     * setDataFromPreferenceToView reads. All spinners except the four complication ones index
     * straight into their enum's values(). For them, adapter order, the ordinal used by
     * setSpinnerDefaultValue and this lookup must agree. Every case sends name(), except the two
     * background color spinners, which send the ordinal as an int.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        ComplicationType[] complicationTypes = getComplicationTypes();
        switch (adapterView.getId()) {
            case R.id.screenTimeSpinner:
                ScreenTime screenTime = ScreenTime.values()[position];
                Sender.sendData(getContext(), "SCREEN_TIME", screenTime.name());
                break;
            case R.id.backgroundTypeSpinner:
                BgHoverTypes bgHoverTypes = BgHoverTypes.values()[position];
                Sender.sendData(getContext(), "BG_HOVER_NUMBER", bgHoverTypes.name());
                break;
            case R.id.backgroundAmbientColorSpinner:
                PresetColor bgAmbientColor = PresetColor.values()[position];
                // Example: selecting position 2 sends the Integer 2 under BG_AMBIENT_COLOR,
                // because PresetColor.values()[2].ordinal() is 2.
                Sender.sendData(getContext(), "BG_AMBIENT_COLOR", bgAmbientColor.ordinal());
                break;
            case R.id.backgroundInteractiveColorSpinner:
                PresetColor bgInteractiveColor = PresetColor.values()[position];
                Sender.sendData(getContext(), "BG_INTERACTIVE_COLOR", bgInteractiveColor.ordinal());
                break;
            case R.id.complicationTopSpinner:
                // Complication spinners are not indexed by enum ordinal. Position is an index into
                // getComplicationTypes(). That order must stay the same for the
                // adapter, for setSpinnerDefaultValue and here.
                ComplicationType complicationTopType = complicationTypes[position];
                // Complication slots use the keys "0" to "3" for top, right, bottom and left.
                // setDataFromPreferenceToView and setSpinnerDefaultValue use the same keys.
                Sender.sendData(getContext(), "0", complicationTopType.name());
                break;
            case R.id.complicationRightSpinner:
                ComplicationType complicationRightType = complicationTypes[position];
                Sender.sendData(getContext(), "1", complicationRightType.name());
                break;
            case R.id.complicationBottomSpinner:
                ComplicationType complicationBottomType = complicationTypes[position];
                Sender.sendData(getContext(), "2", complicationBottomType.name());
                break;
            case R.id.complicationLeftSpinner:
                ComplicationType complicationLeftType = complicationTypes[position];
                Sender.sendData(getContext(), "3", complicationLeftType.name());
                break;
            case R.id.weatherProviderSpinner:
                WeatherProviders provider = WeatherProviders.values()[position];
                Sender.sendData(getContext(), "WEATHER_PROVIDER", provider.name());
                break;
            case R.id.weatherUnitSpinner:
                WeatherUnit weatherUnit = WeatherUnit.values()[position];
                Sender.sendData(getContext(), "WEATHER_UNIT", weatherUnit.name());
                break;
            case R.id.weatherUpdateTimeSpinner:
                WeatherUpdateTime weatherUpdateTime = WeatherUpdateTime.values()[position];
                Sender.sendData(getContext(), "WEATHER_UPDATE_TIME", weatherUpdateTime.name());
                break;
            case R.id.googleFitUpdateTimeSpinner:
                GoogleFitUpdateTime googleFitUpdateTime = GoogleFitUpdateTime.values()[position];
                Sender.sendData(getContext(), "GOOGLE_UPDATE_TIME", googleFitUpdateTime.name());
                break;
            case R.id.googleFitDistanceUnitSpinner:
                DistanceUnit distanceUnit = DistanceUnit.values()[position];
                // The label changes before the send, so the distance goal shows the new unit right
                // away.
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                Sender.sendData(getContext(), "DISTANCE_UNIT", distanceUnit.name());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Walks the key sets of six constants registries and redraws the view tied to each key; keys
     * with no case in setDataFromPreferenceToView are skipped. When it runs after the listeners
     * are bound, as in resetDataToViews, switches whose state changes fire onCheckedChanged. Goal
     * fields whose text is set fire textWatcher, so those values are sent.
     */
    private void setDataToViews() {
        /* Get all data from preferences and update views */
        Set<String> keys = ColorConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
        keys = ComplicationConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
        keys = WatchConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
        keys = WeatherConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
        keys = GoogleFitConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
        keys = PhoneConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : keys) {
            setDataFromPreferenceToView(key);
        }
    }

    /**
     * Every helper receives its adapter before the shared listener is set. These adapters must
     * exist before setDataToViews applies stored selections, because a selection index needs the
     * adapter's items.
     */
    private void bindAndSetSpinnerData() {
        setArrayAdapterToSpinner(weatherProviderSpinnerHelper);
        setArrayAdapterToSpinner(weatherUnitSpinnerHelper);
        setArrayAdapterToSpinner(weatherUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(screenTimesSpinnerHelper);
        setArrayAdapterToSpinner(fitUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(fitDistanceUnitSpinnerHelper);

        setArrayAdapterToSpinner(backgroundInteractiveColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundAmbientColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundTypeSpinnerHelper);

        setArrayAdapterToSpinner(complicationTopSpinnerHelper);
        setArrayAdapterToSpinner(complicationRightSpinnerHelper);
        setArrayAdapterToSpinner(complicationBottomSpinnerHelper);
        setArrayAdapterToSpinner(complicationLeftSpinnerHelper);

        setSpinnerListeners(this);
    }

    /**
     * Called after setDataToViews, so the stored goals written into the fields at view creation
     * are not sent.
     */
    private void bindTextWatcher() {
        goalSteps.addTextChangedListener(textWatcher);
        goalWalking.addTextChangedListener(textWatcher);
        goalRunning.addTextChangedListener(textWatcher);
        goalBiking.addTextChangedListener(textWatcher);
        goalDistance.addTextChangedListener(textWatcher);
        goalCalories.addTextChangedListener(textWatcher);
    }

    /**
     * Connects all twelve switch fields to this fragment's onCheckedChanged.
     */
    private void bindCheckboxListeners() {
        digital24FormatClock.setOnCheckedChangeListener(this);
        fullAmbient.setOnCheckedChangeListener(this);
        colorOnTap.setOnCheckedChangeListener(this);
        mLeadingZero.setOnCheckedChangeListener(this);
        smoothSeconds.setOnCheckedChangeListener(this);
        showHands.setOnCheckedChangeListener(this);
        hourVibrate.setOnCheckedChangeListener(this);
        useTapIndicator.setOnCheckedChangeListener(this);
        smallPeekCard.setOnCheckedChangeListener(this);
        translucentCard.setOnCheckedChangeListener(this);
        enableNotification.setOnCheckedChangeListener(this);
        useAnimation.setOnCheckedChangeListener(this);
    }

    /**
     * Called with this fragment, so all thirteen spinners route their selections to
     * onItemSelected.
     */
    private void setSpinnerListeners(AdapterView.OnItemSelectedListener listener) {
        weatherProviderSpinnerHelper.setOnItemSelectedListener(listener);
        weatherUnitSpinnerHelper.setOnItemSelectedListener(listener);
        weatherUpdateTimeSpinnerHelper.setOnItemSelectedListener(listener);
        screenTimesSpinnerHelper.setOnItemSelectedListener(listener);
        fitUpdateTimeSpinnerHelper.setOnItemSelectedListener(listener);
        fitDistanceUnitSpinnerHelper.setOnItemSelectedListener(listener);

        backgroundInteractiveColorSpinnerHelper.setOnItemSelectedListener(listener);
        backgroundAmbientColorSpinnerHelper.setOnItemSelectedListener(listener);
        backgroundTypeSpinnerHelper.setOnItemSelectedListener(listener);

        complicationTopSpinnerHelper.setOnItemSelectedListener(listener);
        complicationRightSpinnerHelper.setOnItemSelectedListener(listener);
        complicationBottomSpinnerHelper.setOnItemSelectedListener(listener);
        complicationLeftSpinnerHelper.setOnItemSelectedListener(listener);
    }

    /**
     * Reads the stored value through the registry accessor for the wrapped spinner and selects its
     * position with animation off. For enum-backed spinners the position is the ordinal, which
     * matches the values() order used to build the adapter. A spinner id with no case keeps its
     * current selection.
     */
    private void setSpinnerDefaultValue(SpinnerHelper spinner) {
        switch (spinner.getSpinner().getId()) {
            case R.id.weatherProviderSpinner:
                WeatherProviders provider = WeatherConstants.getInstance().getProvider(getContext());
                spinner.setSelection(provider.ordinal(), false);
                break;
            case R.id.weatherUnitSpinner:
                WeatherUnit weatherUnit = WeatherConstants.getInstance().getUnit(getContext());
                spinner.setSelection(weatherUnit.ordinal(), false);
                break;
            case R.id.weatherUpdateTimeSpinner:
                WeatherUpdateTime updateTime = WeatherConstants.getInstance().getUpdateTime(getContext());
                spinner.setSelection(updateTime.ordinal(), false);
                break;
            case R.id.screenTimeSpinner:
                ScreenTime screenTime = WatchConstants.getInstance().getScreenTime(getContext());
                spinner.setSelection(screenTime.ordinal(), false);
                break;
            case R.id.backgroundTypeSpinner:
                BgHoverTypes bgHoverTypes = WatchConstants.getInstance().getHoverType(getContext(), "BG_HOVER_NUMBER");
                spinner.setSelection(bgHoverTypes.ordinal(), false);
                break;
            case R.id.backgroundAmbientColorSpinner:
                PresetColor presetColorAmbient = ColorConstants.getInstance().getPresetColorByKey(getContext(), "BG_AMBIENT_COLOR");
                spinner.setSelection(presetColorAmbient.ordinal(), false);
                break;
            case R.id.backgroundInteractiveColorSpinner:
                PresetColor presetColorInteractive = ColorConstants.getInstance().getPresetColorByKey(getContext(), "BG_INTERACTIVE_COLOR");
                spinner.setSelection(presetColorInteractive.ordinal(), false);
                break;
            case R.id.complicationTopSpinner:
                // Example: if slot 0 holds FIT_DISTANCE, getOrdinalByComplicationType finds it at
                // index 2 of getComplicationTypes(), so position 2 is selected whatever the enum
                // ordinal is.
                ComplicationType topComplicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "0");
                ComplicationType[] complicationTopTypes = getComplicationTypes();
                int top = getOrdinalByComplicationType(topComplicationType, complicationTopTypes);
                spinner.setSelection(top, false);
                break;
            case R.id.complicationRightSpinner:
                ComplicationType rightComplicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "1");
                ComplicationType[] complicationRightTypes = getComplicationTypes();
                int right = getOrdinalByComplicationType(rightComplicationType, complicationRightTypes);
                spinner.setSelection(right, false);
                break;
            case R.id.complicationBottomSpinner:
                ComplicationType bottomComplicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "2");
                ComplicationType[] complicationBottomTypes = getComplicationTypes();
                int bottom = getOrdinalByComplicationType(bottomComplicationType, complicationBottomTypes);
                spinner.setSelection(bottom, false);
                break;
            case R.id.complicationLeftSpinner:
                ComplicationType leftComplicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "3");
                ComplicationType[] complicationLeftTypes = getComplicationTypes();
                int left = getOrdinalByComplicationType(leftComplicationType, complicationLeftTypes);
                spinner.setSelection(left, false);
                break;
            case R.id.googleFitUpdateTimeSpinner:
                GoogleFitUpdateTime googleFitUpdateTime = GoogleFitConstants.getGoogleUpdateTime(getContext());
                spinner.setSelection(googleFitUpdateTime.ordinal(), false);
                break;
            case R.id.googleFitDistanceUnitSpinner:
                DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(getContext());
                spinner.setSelection(distanceUnit.ordinal(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the item list by the wrapped spinner's id; that list's order defines what each
     * position means in onItemSelected and setSpinnerDefaultValue. Both background color spinners
     * share PresetColor.values(), and all four complication spinners share the array from
     * getComplicationTypes().
     */
    private void setArrayAdapterToSpinner(SpinnerHelper spinner) {
        switch (spinner.getSpinner().getId()) {
            case R.id.screenTimeSpinner:
                spinner.setAdapter(getSpinnerAdapter(ScreenTime.values()));
                break;
            case R.id.weatherProviderSpinner:
                spinner.setAdapter(getSpinnerAdapter(WeatherProviders.values()));
                break;
            case R.id.weatherUnitSpinner:
                spinner.setAdapter(getSpinnerAdapter(WeatherUnit.values()));
                break;
            case R.id.weatherUpdateTimeSpinner:
                spinner.setAdapter(getSpinnerAdapter(WeatherUpdateTime.values()));
                break;
            case R.id.backgroundTypeSpinner:
                spinner.setAdapter(getSpinnerAdapter(BgHoverTypes.values()));
                break;
            case R.id.backgroundAmbientColorSpinner:
                spinner.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.backgroundInteractiveColorSpinner:
                spinner.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.complicationTopSpinner:
            case R.id.complicationRightSpinner:
            case R.id.complicationBottomSpinner:
            case R.id.complicationLeftSpinner:
                ComplicationType[] complicationTypes = getComplicationTypes();
                spinner.setAdapter(getSpinnerAdapter(complicationTypes));
                break;
            case R.id.googleFitUpdateTimeSpinner:
                spinner.setAdapter(getSpinnerAdapter(GoogleFitUpdateTime.values()));
                break;
            case R.id.googleFitDistanceUnitSpinner:
                spinner.setAdapter(getSpinnerAdapter(DistanceUnit.values()));
                break;
            default:
                break;
        }
    }

    /**
     * The subset and order of complication types offered in each slot spinner; index i here is
     * spinner position i. Stored values are names, so reordering entries only changes positions.
     * The adapter, setSpinnerDefaultValue and onItemSelected each call this method again, so they
     * stay in step. Each call returns a new array.
     */
    @NonNull
    private ComplicationType[] getComplicationTypes() {
        return new ComplicationType[]{
                ComplicationType.WEATHER,
                ComplicationType.FIT_STEPS,
                ComplicationType.FIT_DISTANCE,
                ComplicationType.FIT_WALKING,
                ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING,
                ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS,
                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER
        };
    }

    /**
     * Returns the index of the type in the given array, matching by name. If the type is not in
     * the array, it returns the enum ordinal instead, which is a position in the full enum rather
     * than in this array. Example: WATER_COUNTER is found at index 8.
     */
    @SuppressWarnings("all")
    private int getOrdinalByComplicationType(ComplicationType complicationType, ComplicationType[] complicationTypes) {

        for (int i = 0; i < complicationTypes.length; i++) {
            ComplicationType ct = complicationTypes[i];
            if (complicationType.name().equals(ct.name())) {
                return i;
            }
        }
        return complicationType.ordinal();
    }

    /**
     * Wraps any enum array in a SpinnerEnumAdapter that uses the platform's simple spinner item
     * layout; the raw ArrayAdapter return type lets one helper serve every enum.
     */
    private ArrayAdapter getSpinnerAdapter(Enum[] values) {
        return new SpinnerEnumAdapter(getContext(),
                android.R.layout.simple_spinner_item, values);
    }

    /**
     * Redraws the single view tied to a preference key from stored data, falling back to the
     * registry default. Switches take their default from WatchConstants, except
     * ENABLE_NOTIFICATION. A key with no case falls to the empty default branch. The boolean and
     * int casts require the registry default for that key to have that type.
     */
    private void setDataFromPreferenceToView(String key) {
        switch (key) {
            case "FULL_AMBIENT":
                fullAmbient.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "24_DIGITAL_CLOCK":
                digital24FormatClock.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "COLOR_ON_TAP":
                colorOnTap.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "LEADING_ZERO": {
                mLeadingZero.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "SECONDS_SMOOTH": {
                smoothSeconds.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "KEY_SHOW_HANDS": {
                showHands.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "VIBRATE_HOUR": {
                hourVibrate.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "SHOW_TAP_INDICATOR": {
                useTapIndicator.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "SMALL_CARDS": {
                smallPeekCard.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "USE_ANIMATION":
                useAnimation.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "TRANSLUCENT_CARD": {
                translucentCard.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "ENABLE_NOTIFICATION": {
                // Its default comes from PhoneConstants, one of the registries whose keys
                // setDataToViews walks.
                enableNotification.setChecked(PreferencesUtil.getPrefs(getContext(), key, (boolean) PhoneConstants.getInstance().getDefaultValue(key)));
                break;
            }
            case "SCREEN_TIME":
                setSpinnerDefaultValue(screenTimesSpinnerHelper);
                break;
            case "BG_HOVER_NUMBER":
                setSpinnerDefaultValue(backgroundTypeSpinnerHelper);
                break;
            case "BG_AMBIENT_COLOR":
                setSpinnerDefaultValue(backgroundAmbientColorSpinnerHelper);
                break;
            case "BG_INTERACTIVE_COLOR":
                setSpinnerDefaultValue(backgroundInteractiveColorSpinnerHelper);
                break;
            case "TEXT_INTERACTIVE_COLOR":
                // Colors are stored as ints; the button shows the stored color, or the
                // ColorConstants default when none is stored.
                textColorBtn.setColor(PreferencesUtil.getPrefs(getContext(), key, (int) ColorConstants.getInstance().getDefaultValue(key)));
                break;
            case "TEXT_AMBIENT_COLOR":
                textColorAmbientBtn.setColor(PreferencesUtil.getPrefs(getContext(), key, (int) ColorConstants.getInstance().getDefaultValue(key)));
                break;
            case "0":
                setSpinnerDefaultValue(complicationTopSpinnerHelper);
                break;
            case "1":
                setSpinnerDefaultValue(complicationRightSpinnerHelper);
                break;
            case "2":
                setSpinnerDefaultValue(complicationBottomSpinnerHelper);
                break;
            case "3":
                setSpinnerDefaultValue(complicationLeftSpinnerHelper);
                break;
            case "WEATHER_PROVIDER":
                setSpinnerDefaultValue(weatherProviderSpinnerHelper);
                break;
            case "WEATHER_UNIT":
                setSpinnerDefaultValue(weatherUnitSpinnerHelper);
                break;
            case "WEATHER_UPDATE_TIME":
                setSpinnerDefaultValue(weatherUpdateTimeSpinnerHelper);
                break;
            case "GOOGLE_UPDATE_TIME":
                setSpinnerDefaultValue(fitUpdateTimeSpinnerHelper);
                break;
            case "DISTANCE_UNIT":
                // The label is set here as well as in onItemSelected. A spinner fires no selection
                // callback when its position does not change, so the label would otherwise miss
                // the stored unit.
                DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(getContext());
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                setSpinnerDefaultValue(fitDistanceUnitSpinnerHelper);
                break;
            case "KEY_GOALS_STEPS":
                // Goals are written as decimal text. Once bindTextWatcher has run, this setText
                // triggers textWatcher, which sends the value unless refreshingViews is set.
                goalSteps.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_WALKING":
                goalWalking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_RUNNING":
                goalRunning.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_BIKING":
                goalBiking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_DISTANCE":
                goalDistance.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_CALORIES":
                goalCalories.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            default:
                break;
        }
    }

    /**
     * Saves the picked color locally, updates the matching circle button, then sends the same int
     * to the watch under the same key. Because the value is saved, setDataFromPreferenceToView
     * shows the new color on later redraws.
     */
    @Override
    public void onSelectColorPicker(int color, ColorPickerComponent component) {
        String key = "";
        switch (component) {
            case TEXT_INTERACTIVE:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_INTERACTIVE_COLOR", color);
                textColorBtn.setColor(color);
                key = "TEXT_INTERACTIVE_COLOR";
                break;
            case TEXT_AMBIENT:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_AMBIENT_COLOR", color);
                textColorAmbientBtn.setColor(color);
                key = "TEXT_AMBIENT_COLOR";
                break;
            default:
                break;
        }

        Sender.sendData(getContext(), key, color);
    }

    /**
     * The toast only says the request was sent; nothing here checks whether the watch received it.
     */
    @OnClick(R.id.btnRemoteInstall)
    public void sendRemoteInstallRequest() {
        Sender.sendRequestToOpenWearStore(getActivity());
        Toast.makeText(getContext(), "Sent a request to install app on the Wear Store. Please, check a wearable", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the positive button resets; the negative button just dismisses the dialog.
     */
    @OnClick(R.id.btnResetToDefaultOptions)
    public void showResetDataDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.reset_to_default_options_label))
                .content(R.string.reset_to_default_options)
                .positiveText(R.string.ok)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        resetDataToViews();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts the phone weather service; the displayed update time changes only when an
     * OnWeatherChangeEvent or settings event arrives.
     */
    @OnClick(R.id.btnUpdateWeatherElements)
    public void updateWeatherNow() {
        Log.d(TAG, "updateWeatherNow: ");
        UpdatePhoneWeatherService.startService(getContext());
    }

    @OnClick(R.id.btnOpenGoogleFitActivity)
    public void showGoogleFit() {
        startActivity(new Intent(getContext(), GoogleFitActivity.class));
    }

    /**
     * Needs mainActivity, so the host must be a MainActivity. After a purchase, onPremiumPurchased
     * handles the OnPremiumSetEvent that unlocks the views.
     */
    @OnClick({R.id.btnPremium1, R.id.btnPremium2, R.id.btnPremium3, R.id.btnPremium4})
    public void buyPremium() {
        mainActivity.startPurchase();
    }

    /**
     * Also calls through mainActivity, so it has the same host requirement as buyPremium.
     */
    @OnClick(R.id.btnPremium5)
    public void onClickMore() {
        mainActivity.showMarketingTab();
    }

    @OnClick(R.id.btnGoogleFitSync)
    public void updateGoogleFit() {
        Log.d(TAG, "updateGoogleFit: ");
        GoogleFitUpdateService.startServiceFromPhone(getContext());
    }

    /**
     * Restores defaults in phone storage, redraws every view from them, then sends all preferences
     * to the watch. The redraw fires the switch listeners for states that change and the goal
     * watcher for every goal field, so those keys also go out one by one before the bulk send.
     */
    public void resetDataToViews() {
        ConstantsDataUtil.restoreDataOnPhone(getContext());
        setDataToViews();
        ConstantsDataUtil.sendAllPreferencesDataToWatch(getContext());
    }

    /**
     * Passing true enables the premium controls and hides the purchase buttons. The flag is then
     * sent to the watch, which happens on every view creation while premium is stored.
     */
    private void unlockPremiumComponents() {
        lockUnlockViews(true);
        Sender.sendData(getActivity(), "BUY_PREMIUM", true);
    }

    /**
     * An argument of true hides the four purchase buttons as INVISIBLE, keeping their space, and
     * enables the listed premium controls; false shows the buttons and disables those controls.
     * Views not listed stay as they are either way. These include the 24-hour, leading-zero,
     * smooth-seconds, small-card, translucent and animation switches, and the screen-time,
     * background and weather-unit spinners.
     */
    private void lockUnlockViews(boolean lock) {
        btnPremium1.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
        btnPremium2.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
        btnPremium3.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
        btnPremium4.setVisibility(!lock ? View.VISIBLE : View.INVISIBLE);

        fullAmbient.setEnabled(lock);
        colorOnTap.setEnabled(lock);
        useTapIndicator.setEnabled(lock);
        showHands.setEnabled(lock);
        hourVibrate.setEnabled(lock);
        enableNotification.setEnabled(lock);

        complicationTopSpinner.setEnabled(lock);
        complicationRightSpinner.setEnabled(lock);
        complicationBottomSpinner.setEnabled(lock);
        complicationLeftSpinner.setEnabled(lock);

        weatherUpdateTimeSpinner.setEnabled(lock);
        weatherProviderSpinner.setEnabled(lock);
        // A disabled view does not deliver clicks, so while it is disabled the location dialog
        // cannot be opened from this label.
        locationTextView.setEnabled(lock);

        btnGoogleFitSync.setEnabled(lock);
        fitUpdateTimeSpinner.setEnabled(lock);
        fitDistanceUnitSpinner.setEnabled(lock);
        googleFitTextView.setEnabled(lock);
        goalSteps.setEnabled(lock);
        goalWalking.setEnabled(lock);
        goalRunning.setEnabled(lock);
        goalBiking.setEnabled(lock);
        goalDistance.setEnabled(lock);
        goalCalories.setEnabled(lock);
    }

    /**
     * Shows the automatic label for the automatic location type. Otherwise it shows the stored
     * city name, or a fixed placeholder when no city is stored.
     */
    private void updateLocationData() {
        WeatherLocation location = WeatherConstants.getLocationType(getContext());
        Log.d(TAG, "updateLocationData() called with location: " + location);
        if (WeatherLocation.AUTOMATIC.equals(location)) {
            locationTextView.setText(R.string.automatic);
        } else {
            String selectedCityLocation = PreferencesUtil.getPrefs(getActivity(), "SELECTED_CITY", "No selected city");
            locationTextView.setText(selectedCityLocation);
        }
    }

    /**
     * Reads from preferences, not from the event, so the event only signals that the stored
     * location changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(OnLocationSelected onLocationSelected) {
        updateLocationData();
    }

    /**
     * -1 means no update has been stored; any value of 0 or more is shown. Example: a stored 0
     * formats as the epoch in the default time zone, which is 1970-01-01 00:00:00 under UTC.
     */
    private void setLastWeatherUpdateTime() {
        long lastUpdateTime = PreferencesUtil.getPrefs(getActivity(), "LAST_WEATHER_UPDATE_TIME", (long) -1);
        if (lastUpdateTime > -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdateTime);
            String updateWeatherDateTime = simpledateformat.format(calendar.getTime());
            lastUpdateWeatherTime.setText(updateWeatherDateTime);
        }
    }

    /**
     * The text reflects a flag stored in preferences, not a live connection check.
     */
    private void updateGoogleFitTextView() {
        googleFitTextView.setText(PreferencesUtil.getPrefs(getContext(), "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false) ?
                getString(R.string.fit_connected) : getString(R.string.fit_not_connected));
    }


    /**
     * Opens a color picker seeded with the stored color of the tapped button. The choice returns
     * through onSelectColorPicker, whose component argument selects the key to save.
     */
    public void onColorChange(View view) {
        switch (view.getId()) {
            case R.id.textColor:
                int textColor = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_INTERACTIVE_COLOR");
                new ColorPickerDialog(getActivity(), textColor, R.string.background_color_picker, ColorPickerComponent.TEXT_INTERACTIVE, this).show();
                break;
            case R.id.textColorAmbient:
                int textColorAmbient = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_AMBIENT_COLOR");
                new ColorPickerDialog(getActivity(), textColorAmbient, R.string.background_color_picker, ColorPickerComponent.TEXT_AMBIENT, this).show();
                break;
            default:
                break;
        }

    }

    /**
     * Builds and shows the location dialog, raises the soft keyboard, and sets the radio choice
     * and query visibility from the stored WEATHER_LOCATION. Choosing automatic stores that
     * choice, hides the keyboard, redraws the label and closes the dialog. Choosing manual only
     * reveals the query field and the result list.
     */
    @OnClick(R.id.textViewLocation)
    public void showFindLocationDialog() {

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Find a location")
                .customView(R.layout.dialog_weather_location_chooser, false)
                .show();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden; the automatic
            // branch hides it by changing the window's soft input mode.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        View view = dialog.getCustomView();

        EditText findLocationEdit = view.findViewById(R.id.location_query);
        RadioGroup radioGroup = view.findViewById(R.id.locationTypeRadioGroup);
        RadioButton automaticRadioButton = view.findViewById(R.id.automaticRadioBtn);
        RadioButton manualLocationRadioButton = view.findViewById(R.id.selectedLocationRadioBtn);
        final ListView citiesResult = view.findViewById(android.R.id.list);

        // The stored value is a string, so it is compared with the enum's toString rather than
        // with the enum itself.
        String selectedLocationType = PreferencesUtil.getPrefs(getActivity(), "WEATHER_LOCATION", (String) WeatherConstants.getInstance().getDefaultValue("WEATHER_LOCATION"));
        if (WeatherLocation.AUTOMATIC.toString().equals(selectedLocationType)) {
            radioGroup.check(R.id.automaticRadioBtn);
            findLocationEdit.setVisibility(View.INVISIBLE);
            citiesResult.setVisibility(View.INVISIBLE);
        } else {
            radioGroup.check(R.id.selectedLocationRadioBtn);
            findLocationEdit.setVisibility(View.VISIBLE);
            citiesResult.setVisibility(View.VISIBLE);
        }

        automaticRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferencesUtil.savePrefs(getContext(), "WEATHER_LOCATION", WeatherLocation.AUTOMATIC.toString());
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    updateLocationData();
                    dialog.dismiss();
                }
            }
        });

        manualLocationRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findLocationEdit.setVisibility(View.VISIBLE);
                    findLocationEdit.setFocusable(true);
                    citiesResult.setVisibility(View.VISIBLE);
                }
            }
        });


        // A new adapter replaces the previous one each time the dialog opens, and onLoadFinished
        // puts loader results into it.
        cityAdapter = new CityAdapter(getActivity(), dialog, new ArrayList<Place>());
        citiesResult.setAdapter(cityAdapter);

        // Debounce typing: restart the place loader at most once per delay window
        findLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mQuery = charSequence.toString();
                // Example: three letters typed within 500 ms post one message on the first letter.
                // That message fires 500 ms later with all three letters in mQuery, and a letter
                // typed after it fires opens a new window.
                if (!mRestartLoaderHandler.hasMessages(0)) {
                    mRestartLoaderHandler.sendMessageDelayed(mRestartLoaderHandler.obtainMessage(0), QUERY_DELAY_MILLIS);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Each
     * message restarts loader 0 with the current mQuery; restartLoader drops any earlier run with
     * that id, and fresh results arrive in onLoadFinished.
     */
    private Handler mRestartLoaderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle args = new Bundle();
            args.putString("query", mQuery);
            getLoaderManager().restartLoader(0, args, MainFragment.this);
        }
    };


    /**
     * Redraws each key named in the event. LAST_WEATHER_UPDATE_TIME is stamped with the phone's
     * current time, not a sent value, and the label is redrawn. Switch redraws are not guarded by
     * refreshingViews, so a switch whose state changes sends it again through onCheckedChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(OnSettingsChangeEvent event) {
        refreshingViews = true;
        // Settings sent from this screen come back here too: a field being typed in keeps its
        // cursor when its value is shown again.
        View focused = getView().findFocus();
        // The cursor is read before the redraw because setText resets the selection.
        int cursor = focused instanceof EditText ? ((EditText) focused).getSelectionEnd() : -1;
        for (String key : event.getKeys()) {
            setDataFromPreferenceToView(key);

            if ("LAST_WEATHER_UPDATE_TIME".equals(key)) {
                PreferencesUtil.savePrefs(getContext(), "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
                setLastWeatherUpdateTime();
            }
        }
        // The cursor is clamped to the new length. Example: a cursor at 5 in 12345, with new text
        // 123, ends at 3.
        if (cursor >= 0) {
            ((EditText) focused).setSelection(Math.min(cursor, ((EditText) focused).length()));
        }
        refreshingViews = false;
    }


    /**
     * Uses the same unlock path as a stored premium flag at view creation, including sending the
     * flag to the watch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumPurchased(OnPremiumSetEvent event) {
        unlockPremiumComponents();
    }

    /**
     * Redraws only the update-time label from preferences; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(OnWeatherChangeEvent event) {
        setLastWeatherUpdateTime();
    }

    /**
     * Enqueues the request. On Android, Retrofit delivers callbacks on the main thread, so the
     * adapter is updated there. A failure or a non-success response leaves the list as it was.
     */
    private void getAndStoreWatchfacesForMarketing() {
        RetrofitHttpUtil.getService().getWatchfaces().enqueue(new retrofit2.Callback<List<Watch>>() {
            @Override
            public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
                if (response.isSuccessful()) {
                    richFaceAdapter.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Watch>> call, Throwable t) {

            }
        });
    }

    /**
     * Loader id 0 is the only one used, so the id is not checked. The args come from
     * mRestartLoaderHandler, the one place this fragment starts the loader, and always carry the
     * query.
     */
    @Override
    public Loader<List<Place>> onCreateLoader(int id, Bundle args) {
        String query = args.getString("query");
        return new PlaceResultsLoader(query, getActivity());
    }

    /**
     * Replaces the list shown in the dialog with the places found for the latest query.
     */
    @Override
    public void onLoadFinished(Loader<List<Place>> loader, List<Place> data) {
        cityAdapter.setPlaceList(data);
    }

    /**
     * Clears the adapter by passing null when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<List<Place>> loader) {
        cityAdapter.setPlaceList(null);
    }
}
