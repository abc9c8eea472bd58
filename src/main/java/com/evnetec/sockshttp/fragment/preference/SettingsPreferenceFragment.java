/*
 * Builds a general settings screen from an XML preference resource and attaches input filters,
 * summaries and click actions to the preferences it finds there. Two view models are created
 * lazily: one is registered as a lifecycle observer in onCreate, and both have LiveData observed
 * against the view lifecycle once the view exists. Two activity-result launchers handle returning
 * screens. An edited SSH profile is passed up to the host activity, which then finishes. A chosen
 * directory URI is handed to a coroutine job in the file-selection view model's scope. The host
 * activity's result starts as cancelled and becomes OK only when an edited profile comes back.
 */
package com.evnetec.sockshttp.fragment.preference;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import producers.FragmentViewModelProducer;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import producers.FactoryProducer;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.FileSelectActivity;
import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel;
import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel;

import preferences.SettingsCompanion;
import preferences.ObserverCallback;
import preferences.FragmentStoreOwner;

import jobs.SelectDirJob;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelKt;

import model.SshProfile;

import languages.LanguageHolder;

import dialogs.LanguageSelectDialog;

import a7.LiveDataObserver;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Lazy;

/**
 * Every preference lookup below is null-checked, so a key missing from the XML silently skips that
 * preference's setup instead of failing.
 */
@Keep
public final class SettingsPreferenceFragment extends PreferenceFragmentCompat {

    // ── Keys ──────────────────────────────────────────────────────────────────

    public static final String SETTINGS_GERAL_CATEGORY_KEY         = "settingsGeralKey";
    /**
     * These keys must match the keys declared in the preference XML; findPreference returns null
     * for any mismatch.
     */
    public static final String OPEN_SETTINGS_NOTIFICATIONS_KEY     = "openNotificationsSettingsKey";
    public static final String NIGHT_MODE_KEY                      = "nightModeKey";
    public static final String OPEN_SETTINGS_LANGUAGE_KEY          = "openSettingsLanguageKey";
    public static final String BATTERY_OPTIMIZATION_KEY            = "batteryOptimizationKey";
    public static final String OPEN_SETTINGS_SSH_KEY               = "openSshSettings";
    public static final String DIR_TO_SAVE_AS_FILE_KEY             = "dirToSaveFilesKey";

    public static final SettingsCompanion Companion = new SettingsCompanion();

    // ── ViewModels ────────────────────────────────────────────────────────────

    public SshProfile profileSsh;

    /**
     * Both delegates are resolved only on their first getValue call, which happens no earlier than
     * onCreate for the profile model and a click or observe call for the file model.
     */
    private final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ProfileSettingsViewModel.class),
            new FragmentViewModelProducer(this, 28), new FactoryProducer(this, 11), new FragmentViewModelProducer(this, 29));
    private final Lazy viewModelSelectFilesDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FileSelectFragmentViewModel.class),
            new FragmentStoreOwner(this, 0), new FactoryProducer(this, 12), new FragmentStoreOwner(this, 1));

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * reaches the started state.
     */
    private final ActivityResultLauncher<Intent> startForResultEditProfile =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) return;
                    // The same extra key is used when launching the SSH editor, so the editor is
                    // expected to return the profile under that key; a missing extra or another
                    // parcelable type ends the callback with no effect.
                    Parcelable parcel = data.getParcelableExtra("sks::profileExtra");
                    SshProfile p = parcel instanceof SshProfile ? (SshProfile) parcel : null;
                    if (p == null) return;

                    // Forwarding the profile and finishing means a successful edit closes the
                    // whole settings screen and hands the profile to whoever started it.
                    Activity activity = requireActivity();
                    Intent intent = new Intent();
                    intent.putExtra("sks::profileExtra", p);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });

    private final ActivityResultLauncher<Intent> startForResultSelectDir = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Unlike the profile callback, an OK result without data or without a Uri
                    // under the directory extra throws instead of being ignored.
                    if (data == null) throw new IllegalArgumentException();
                    Parcelable uriParcel = data.getParcelableExtra("sks::dirSelected");
                    Uri uri = uriParcel instanceof Uri ? (Uri) uriParcel : null;
                    if (uri == null) throw new IllegalArgumentException();
                    // The job runs in the view model's scope, so it is cancelled with the view
                    // model rather than with this fragment's view.
                    FileSelectFragmentViewModel viewModelSelectFiles = getViewModelSelectFiles();
                    // Runs the directory selection in the view model's scope
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModelSelectFiles), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectDirJob(viewModelSelectFiles, uri, null));
                }
            });
    
    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the view model here forces the lazy delegate, so the view model exists before
        // any preference callback uses it.
        getLifecycle().addObserver(getViewModel());
        // Set before any edit can finish, so leaving the screen by back navigation reports
        // RESULT_CANCELED; only the edit-profile callback replaces it with RESULT_OK.
        requireActivity().setResult(android.app.Activity.RESULT_CANCELED);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(R.xml.geral_preferences, rootKey);

        // Reconnect tries – inputType + only non-negative integers
        EditTextPreference reconnectTry = findPreference("sshReconnectTry");
        if (reconnectTry != null) {
            // The numeric keyboard does not by itself stop bad text from being committed, so the
            // change listener still validates the value.
            reconnectTry.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
            reconnectTry.setOnPreferenceChangeListener(this::nonNegativeInput);
        }

        // Reconnect time – inputType + only positive integers
        EditTextPreference reconnectTime = findPreference("sshReconnectTime");
        if (reconnectTime != null) {
            reconnectTime.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
            // Zero is rejected here, unlike the retry count and keep-alive fields: "0" fails
            // positiveValue, "1" passes.
            reconnectTime.setOnPreferenceChangeListener(this::positiveValue);
        }

        // Notifications settings shortcut
        Preference openNotif = findPreference(OPEN_SETTINGS_NOTIFICATIONS_KEY);
        if (openNotif != null) {
            // The per-app notification settings action needs API 26, so older devices hide the
            // shortcut instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, openNotif.getContext().getPackageName());
                openNotif.setIntent(intent);
            } else {
                openNotif.setVisible(false);
            }
        }

        // Night mode – summary shows the selected entry, changes are applied at once
        ListPreference nightMode = findPreference(NIGHT_MODE_KEY);
        if (nightMode != null) {
            // The summary shows the display entry, not the stored value, and refreshes when the
            // selection changes.
            nightMode.setSummaryProvider(preference -> ((ListPreference) preference).getEntry());
            nightMode.setOnPreferenceChangeListener((preference, newValue) -> {
                // Returning true lets the new value be stored after the mode is applied.
                SettingsCompanion.applyNightMode((String) newValue);
                return true;
            });
        }

        Preference langPreference = findPreference(OPEN_SETTINGS_LANGUAGE_KEY);
        if (langPreference != null) {
            // On API 33 and up the system per-app language screen is opened; below that an in-app
            // dialog is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                langPreference.setSummaryProvider(this::languageSummary);
                langPreference.setIntent(new Intent(Settings.ACTION_APP_LOCALE_SETTINGS,
                        Uri.parse("package:" + langPreference.getContext().getPackageName())));
            } else {
                // On API 23 and lower the preference is hidden but still gets its summary and
                // click listener, which do nothing while it is invisible.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    langPreference.setVisible(false);
                }
                langPreference.setSummaryProvider(this::languageNameSummary);
                langPreference.setOnPreferenceClickListener(preference -> {
                    new LanguageSelectDialog().show(getChildFragmentManager(), "LanguageSelectDialog");
                    return true;
                });
            }
        }

        // Keep-alive time – inputType + only non-negative integers
        EditTextPreference keepAlive = findPreference("keepAliveTimeKey");
        if (keepAlive != null) {
            keepAlive.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
            // The summary provider recomputes on each bind, so an empty, invalid or non-positive
            // value shows as disabled.
            keepAlive.setSummaryProvider(preference -> keepAliveSummary((EditTextPreference) preference));
            keepAlive.setOnPreferenceChangeListener(this::nonNegativeValue);
        }

        Preference dirToSaveFiles = findPreference(DIR_TO_SAVE_AS_FILE_KEY);
        if (dirToSaveFiles != null) {
            dirToSaveFiles.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(requireContext(), FileSelectActivity.class);
                intent.setAction("sks::actionSelectDir");
                // The result is handled by startForResultSelectDir, which expects a Uri back under
                // the directory extra.
                startForResultSelectDir.launch(intent);
                return true;
            });
        }

        // Battery optimization prompt (API 23+)
        Preference batteryOpt = findPreference(BATTERY_OPTIMIZATION_KEY);
        if (batteryOpt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                batteryOpt.setOnPreferenceClickListener(p -> {
                    var snackbar = Snackbar.make(requireView(),
                            getString(R.string.message_open_battery_optimization, getString(R.string.app_name)),
                            Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.pref_open, view -> startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)));
                    // Reaching the message view relies on the first child of the snackbar's view
                    // being its content layout; another layout would make this cast fail.
                    SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
                    var msg = layout.getMessageView();
                    // Raising the line limit to three lets the longer message, which includes the
                    // app name, wrap instead of being cut off.
                    msg.setMaxLines(3);
                    snackbar.show();
                    return true;
                });
            } else {
                batteryOpt.setVisible(false);
            }
        }

        // SSH config editor
        Preference sshConfig = findPreference(OPEN_SETTINGS_SSH_KEY);
        if (sshConfig != null) {
            sshConfig.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(requireContext(), SettingsSshActivity.class);
                // profileSsh may still be null here if nothing has set it; the extra is attached
                // either way.
                intent.putExtra("sks::profileExtra", profileSsh);
                startForResultEditProfile.launch(intent);
                return true;
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) activity.setTitle(getString(R.string.settings));
        // Observers are attached here, after the view exists, because getViewLifecycleOwner is
        // only valid between onCreateView and onDestroyView.
        subscribeUi();
    }

    private ProfileSettingsViewModel getViewModel() {
        return (ProfileSettingsViewModel) this.viewModelDelegate.getValue();
    }

    private FileSelectFragmentViewModel getViewModelSelectFiles() {
        return (FileSelectFragmentViewModel) this.viewModelSelectFilesDelegate.getValue();
    }

    // ── UI subscription ───────────────────────────────────────────────────────

    private void subscribeUi() {
        // Each observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again when the view is recreated.
        getViewModel().loadingLive.observe(getViewLifecycleOwner(),
                new LiveDataObserver(new ObserverCallback(this, 0), 13));
        getViewModelSelectFiles().currentFiles.observe(getViewLifecycleOwner(),
                new LiveDataObserver(new ObserverCallback(this, 1), 13));
        getViewModel().profilesLive.observe(getViewLifecycleOwner(),
                new LiveDataObserver(new ObserverCallback(this, 2), 13));
    }

    /**
     * Used only on API 33 and up, where the system screen shows the actual language, so a fixed
     * summary string is enough.
     */
    private CharSequence languageSummary(Preference it) {
        return getString(R.string.summary_settings_language);
    }

    /**
     * Shows the label of the language LanguageHolder reports as current, matching the in-app
     * selection dialog.
     */
    private CharSequence languageNameSummary(Preference it) {
        return getString(LanguageHolder.current().labelRes);
    }

    /**
     * Worked cases: null text gives parsed null and value 0; "abc" is caught and gives 0; "-5"
     * gives -5; all three show the disabled string, while "30" shows "30".
     */
    private CharSequence keepAliveSummary(EditTextPreference preference) {
        int value = 0;
        Integer parsed;
        try {
            String text = preference.getText();
            if (text != null) {
                parsed = Integer.parseInt(text);
            } else {
                parsed = null;
            }
        } catch (NumberFormatException e) {
            parsed = 0;
        }
        if (parsed != null) {
            value = parsed;
        }
        return value <= 0 ? getString(R.string.disabled) : String.valueOf(value);
    }

    /**
     * A non-String value becomes null, and Integer.parseInt(null) throws NumberFormatException, so
     * it is mapped to -1 and rejected like any unparsable text.
     */
    private boolean nonNegativeInput(Preference p, Object o) {
        Integer val;
        try {
            val = Integer.parseInt((String) (o instanceof String ? o : null));
        } catch (NumberFormatException e) {
            val = -1;
        }
        // Returning false cancels the change, so the stored value stays as it was and no error is
        // shown.
        return val != null && val >= 0;
    }

    /**
     * Same rule as nonNegativeInput: "0" and "15" are accepted, while "", "-3", "abc" and values
     * beyond int range parse to -1 or fail and are rejected.
     */
    private boolean nonNegativeValue(Preference p, Object o) {
        Integer val;
        try {
            val = Integer.parseInt((String) (o instanceof String ? o : null));
        } catch (NumberFormatException e) {
            val = -1;
        }
        return val != null && val >= 0;
    }

    private boolean positiveValue(Preference p, Object o) {
        Integer val;
        try {
            // Here a non-String value yields null without parsing, and the null check below
            // rejects it.
            if (o instanceof String) val = Integer.parseInt((String) o);
            else val = null;
        } catch (NumberFormatException e) {
            val = -1;
        }
        // The bound of 1 is what makes zero invalid: "0" returns false, "5" returns true, and
        // overflowing text is caught and returns false.
        return val != null && val >= 1;
    }
}
