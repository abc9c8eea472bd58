/*
 * Runs the app's main screen: it builds the view binding and the home view model lazily, sets up
 * the toolbar and navigation drawer, and turns each view model LiveData stream into UI updates
 * through numbered callback objects. The constructor registers the result launchers for settings,
 * config import and export, and for a helper with two launchers of its own; AndroidX requires
 * these registrations before the activity reaches STARTED. onCreate starts a consent information
 * request, installs the listeners and checks the launching intent for an imported-profile flag,
 * which onNewIntent also checks. The settings and import menu actions, and each resume, go through
 * runConsentFlow first.
 */
package com.evnetec.sockshttp.activity;

import a4.c1_2;
import a4.e1_2;
import a4.h0_2;

import a7.BaseActivity;
import main.ClickListener;
import main.ConsentRequestHandler;
import main.DrawerLockListener;
import main.InterstitialCallback;
import main.LambdaCallback;
import a7.LiveDataObserver;
import main.MainActionListener;
import main.MainCallback;
import main.MiPrivacyCallback;
import a7.OwnerProducer;
import main.ResumeCallback;
import a7.ViewModelProducer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import com.google.android.material.color.DynamicColors;

import com.google.android.material.snackbar.Snackbar;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;
import com.evnetec.sockshttp.viewmodel.HomeViewModel;

import databinding.ActivityMainBinding;

import details.ExtraDetailsFragment;

import dialog.AlertDialogFragment;

import androidx.appcompat.app.ActionBarDrawerToggle;

import e3.h1_2;
import e3.i1_2;
import e3.j1_2;
import e3.m_2;
import e3.n_2;
import e3.s1_2;
import e3.y_2;

import editor.ProfileEditor;

import h3.b_2;

import kotlin.Lazy;
import kotlin.LazyKt;

import helper.ResultLauncherHelper;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import logs.AddLogItemUseCase;

import n0.l1_2;
import kotlinx.coroutines.CoroutineStart;

import config.ConfigProtect;

import result.LauncherCallback;

import settings.GetVpnSettingsUseCase;

import share.ShareCoroutine;

import state.UiState;

import view.ActivityViewBinding;

import x3.a1_2;
import x3.d1_2;
import x3.k_2;
import x3.q_2;

import z2.p_2;

/**
 * Implements DrawerListener so that opening the navigation drawer or the logs panel hides the
 * keyboard and dismisses the snackbar; the other drawer callbacks only check their arguments.
 */
public final class MainActivity extends BaseActivity implements DrawerLayout.DrawerListener {
    public static final int NO_FLAGS = 0;
    public ActivityViewBinding activityViewBinding;
    public AddLogItemUseCase addLogItemUseCase;
    public GetVpnSettingsUseCase getVpnSettingsUseCase;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the snackbar last shown by showErrorSnackbar so that dismissSnackbar can close it;
     * dismissSnackbar resets it to null.
     */
    public Snackbar snackbar;
    public boolean consentRequested;
    /**
     * Read by runConsentFlow: when null the follow-up action runs at once, otherwise this ad is
     * shown first.
     */
    public i3.a_2 interstitialAd;
    public boolean pendingRetry;
    public e1_2 consentInformation;
    public final ViewModelLazy homeViewModelLazy;
    public final Lazy bindingLazy;
    public final AtomicBoolean isInitializing;
    public final ResultLauncherHelper resultLauncherHelper;
    public final ActivityResultLauncher settingsLauncher;
    public final ActivityResultLauncher configImportLauncher;
    public final ActivityResultLauncher configExportLauncher;
    /**
     * Guard for initMobileAds: getAndSet lets only the first call on this instance go on, even if
     * two threads call at the same moment.
     */
    public final AtomicBoolean mobileAdsStarted;

    public MainActivity() {
        super(4);
        // The view model is not created here: ViewModelLazy builds it from the store, factory and
        // extras producers on the first getHomeViewModel call.
        ViewModelProducer factoryProducer = new ViewModelProducer(this, 8);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(HomeViewModel.class);
        ViewModelProducer storeProducer = new ViewModelProducer(this, 9);
        OwnerProducer extrasProducer = new OwnerProducer(this, 4);
        homeViewModelLazy = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
        MainCallback bindingInitializer = new MainCallback(this, 0);
        // The binding is inflated on the first getBinding call, which is the setContentView call
        // in onCreate.
        bindingLazy = LazyKt.lazy(bindingInitializer);
        isInitializing = new AtomicBoolean(false);
        LambdaCallback helperCallback = new LambdaCallback(this, 14);
        // The helper is built by hand. Both latches start at a count of 1. Its two launchers are
        // registered against this activity here, and onCreate fills in its two use case fields
        // later.
        ResultLauncherHelper helper = new ResultLauncherHelper();
        helper.activity = this;
        helper.callback = helperCallback;
        helper.resultLatch = new CountDownLatch(1);
        helper.contractLatch = new CountDownLatch(1);
        helper.resultLauncher = ((ComponentActivity) helper.activity).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(helper, 0));
        helper.contractLauncher = ((ComponentActivity) helper.activity).registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LauncherCallback(helper, 1));
        resultLauncherHelper = helper;
        // The results of the three launchers go to MainActionListener variants 1, 2 and 3.
        // openSettings uses the first launcher and the export menu item uses the third.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActionListener(this, 1));
        configImportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActionListener(this, 2));
        configExportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActionListener(this, 3));
        mobileAdsStarted = new AtomicBoolean(false);
    }

    // Starts the Mobile Ads SDK once per activity instance.
    public static final void initMobileAds(MainActivity activity) {
        // getAndSet returns the old value, so the first call sees false and goes on, and every
        // later call sees true and skips the whole body.
        if (!activity.mobileAdsStarted.getAndSet(true)) {
            j1_2 settingManager = j1_2.e();
            // Under the lock on field a, the method returns if flag b or flag c is already set.
            // Otherwise it sets b before the lock is released, so a later caller sees b and
            // returns.
            synchronized (settingManager.a) {
                if (settingManager.b) {
                    return;
                }
                if (settingManager.c) {
                    return;
                }
                settingManager.b = true;
            }
            synchronized (settingManager.d) {
                try {
                    settingManager.d(activity);
                    settingManager.f.K(new i1_2(settingManager));
                    settingManager.f.Y(new d1_2());
                    p_2 requestConfiguration = settingManager.h;
                    // The request configuration is sent only when a or b differs from -1. For
                    // example, a=-1 and b=-1 sends nothing, while a=0 and b=-1 sends it.
                    if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                        try {
                            settingManager.f.D(new s1_2(requestConfiguration));
                        } catch (RemoteException e) {
                            h3.f_2.d("Unable to set request configuration parcel.", e);
                        }
                    }
                } catch (RemoteException e) {
                    // Even after this logged failure, control goes on to k_2.a and to the
                    // initialization block below.
                    h3.f_2.f("MobileAdsSettingManager initialization failed", e);
                }
                k_2.a(activity);
                // There are three paths. If q_2.a and flag p are both true, h1_2 variant 0 runs on
                // executor b_2.a and the break skips the rest. Otherwise, if q_2.b and p are both
                // true, variant 1 runs on b_2.b. In every other case g runs directly on the
                // calling thread.
                initialization: {
                    if ((Boolean) q_2.a.c()) {
                        x3.f_2 flag = k_2.p;
                        if ((Boolean) m_2.d.c.a(flag)) {
                            h3.f_2.b("Initializing on bg thread");
                            b_2.a.execute(new h1_2(settingManager, activity, 0));
                            break initialization;
                        }
                    }
                    if ((Boolean) q_2.b.c()) {
                        x3.f_2 flag = k_2.p;
                        if ((Boolean) m_2.d.c.a(flag)) {
                            b_2.b.execute(new h1_2(settingManager, activity, 1));
                        } else {
                            h3.f_2.b("Initializing on calling thread");
                            settingManager.g(activity);
                        }
                    } else {
                        h3.f_2.b("Initializing on calling thread");
                        settingManager.g(activity);
                    }
                }
            }
        }
    }

    /**
     * Launching through settingsLauncher sends the settings screen's result to MainActionListener
     * variant 1.
     */
    public static final void openSettings(MainActivity activity) {
        Intent intent = new Intent(activity, SettingsSshActivity.class);
        activity.settingsLauncher.launch(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through the back dispatcher, so it passes through the same callbacks
        // as the back button, including the one added in onCreate.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Hides the soft keyboard unless the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, then
     * moves focus away from any text field.
     */
    public final void hideKeyboardAndFocus() {
        Object systemService = getSystemService(INPUT_METHOD_SERVICE);
        boolean isInputMethodManager = systemService instanceof InputMethodManager;
        InputMethodManager manager;
        // Any service that is not an InputMethodManager leaves manager null, and the keyboard step
        // is then skipped.
        if (isInputMethodManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        if (manager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View currentFocus = getCurrentFocus();
            // With nothing focused the token passed is null.
            manager.hideSoftInputFromWindow(currentFocus != null ? currentFocus.getWindowToken() : null, 0);
        }
        // On Q and later, clearing focus is left to the details fragment if it is attached.
        // Earlier versions instead give focus to the content root, which takes it off any text
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ExtraDetailsFragment detailsFragment = findExtraDetailsFragment();
            if (detailsFragment != null) {
                detailsFragment.clearInputFocus();
            }
        } else {
            getBinding().content.root.requestFocus();
        }
    }

    public final void dismissSnackbar() {
        // The field is copied and cleared before the check, so a second call finds null and does
        // nothing. dismiss is called only while the snackbar is shown or queued.
        Snackbar current = snackbar;
        if (current != null) {
            snackbar = null;
            boolean isShowing = current.isShownOrQueued();
            if (isShowing) {
                current.dismiss();
            }
        }
    }

    public final void handleImportIntent(Intent intent) {
        // The extra is removed once it has been read, so the same intent cannot trigger the flow
        // twice. If the value is true, the service is stopped and LambdaCallback variant 0 runs
        // when that job completes. If it is false, the extra is only removed.
        if (intent.hasExtra("sks::importedProfile")) {
            boolean imported = intent.getBooleanExtra("sks::importedProfile", false);
            intent.removeExtra("sks::importedProfile");
            if (imported) {
                Job job = getHomeViewModel().stopService();
                LambdaCallback reloadCallback = new LambdaCallback(this, 0);
                job.invokeOnCompletion(reloadCallback);
            }
        }
    }

    public final ActivityMainBinding getBinding() {
        return (ActivityMainBinding) bindingLazy.getValue();
    }

    public final ExtraDetailsFragment findExtraDetailsFragment() {
        // Returns null both when no fragment has the tag and when the tagged fragment is of
        // another type.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("extraDetailsFragment");
        return fragment instanceof ExtraDetailsFragment ? (ExtraDetailsFragment) fragment : null;
    }

    public final HomeViewModel getHomeViewModel() {
        return (HomeViewModel) homeViewModelLazy.getValue();
    }

    public final void runConsentFlow(Activity activity, Function0 onFinished) {
        // When an ad is stored, running onFinished is left to InterstitialCallback, which also
        // holds the activity. When no ad is stored, onFinished runs immediately.
        i3.a_2 ad = this.interstitialAd;
        if (ad != null) {
            InterstitialCallback contentCallback = new InterstitialCallback(this, activity, onFinished);
            a1_2 adImpl = (a1_2) ad;
            try {
                y_2 adService = adImpl.c;
                // If the ad has no service object the callback is never attached, but the ad is
                // still shown below.
                if (adService != null) {
                    adService.o(new n_2(contentCallback));
                }
            } catch (RemoteException e) {
                // A remote failure while attaching the callback is only logged, and showing the ad
                // is still attempted.
                h3.f_2.g(e);
            }
            // The field is read again before the ad is shown, and nothing is shown if it has
            // become null.
            i3.a_2 currentAd = this.interstitialAd;
            if (currentAd != null) {
                currentAd.b(this);
            }
        } else {
            onFinished.invoke();
        }
    }

    public final void showErrorSnackbar(int messageId) {
        View root = getBinding().content.root;
        // The snackbar is anchored to the state button, and its message view is limited to 3
        // lines. The cast assumes the snackbar view's first child is a SnackbarContentLayout. The
        // result is stored so that dismissSnackbar can reach it.
        Snackbar errorSnackbar = Snackbar.make(root, root.getResources().getText(messageId), Snackbar.LENGTH_SHORT);
        errorSnackbar.setAnchorView(getBinding().content.stateButton);
        ((SnackbarContentLayout) ((ViewGroup) errorSnackbar.getView()).getChildAt(0)).getMessageView().setMaxLines(3);
        errorSnackbar.show();
        snackbar = errorSnackbar;
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        // The toggle is updated after super and then synced so its indicator matches the new
        // configuration. It is null until onCreate creates it.
        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.onConfigurationChanged(newConfig);
            toggle.syncState();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Dynamic colors are applied before super.onCreate, so the theme is in place before any
        // view is inflated.
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        setSupportActionBar(getBinding().content.toolbarLayout.toolbarMain);
        // The view model is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(getHomeViewModel());
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        DrawerLayout drawerLayout = getBinding().drawerLayoutMain;
        Intrinsics.checkNotNullExpressionValue(drawerLayout, "drawerLayoutMain");
        // The back callback is bound to this activity's lifecycle, so it is removed when the
        // activity is destroyed.
        dispatcher.addCallback(this, new DrawerLockListener(drawerLayout));
        ResultLauncherHelper helper = this.resultLauncherHelper;
        AddLogItemUseCase addLogItem = addLogItemUseCase;
        // Both use cases must already be set when onCreate runs. If either is missing, this throws
        // UninitializedPropertyAccessException, so the throw null is never reached.
        if (addLogItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addLogItemUseCase");
            throw null;
        }
        GetVpnSettingsUseCase getVpnSettings = getVpnSettingsUseCase;
        if (getVpnSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getVpnSettingsUseCase");
            throw null;
        }
        helper.addLogItemUseCase = addLogItem;
        helper.getVpnSettingsUseCase = getVpnSettings;
        MaterialToolbar toolbar = getBinding().content.toolbarLayout.toolbarMain;
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbarMain");
        DrawerLayout drawer = getBinding().drawerLayoutMain;
        // The toggle joins the toolbar and the drawer, and syncState sets its indicator to the
        // drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        getBinding().drawerLayoutMain.addDrawerListener(this);
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.syncState();
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // On P and later the long version code is read and cast to int. The header then shows
            // the version name and this code. If the package lookup fails, the header text stays
            // as it is.
            int versionCode = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode);
            ((TextView) getBinding().drawerNavigationView.getHeaderView(0).findViewById(R.id.nav_headerAppVersion))
                    .setText(getString(R.string.app_version, versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {}
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        // The brand is upper-cased with the default locale and compared to "HUAWEY". On a match,
        // the miPhoneConfg item is removed from the drawer menu.
        String upperBrand = brand.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperBrand, "toUpperCase(...)");
        if (Intrinsics.areEqual(upperBrand, "HUAWEY")) {
            getBinding().drawerNavigationView.getMenu().removeItem(R.id.miPhoneConfg);
        }
        getBinding().drawerNavigationView.setNavigationItemSelectedListener(new MainActionListener(this, 4));
        // The consent request parameters are kept in consentInfo.h, so the retry in
        // onOptionsItemSelected sends the same parameters again.
        h5.e_2 requestParameters = new h5.e_2();
        requestParameters.a = false;
        requestParameters.b = null;
        requestParameters.c = null;
        e1_2 consentInfo = (e1_2) a4.c_2.i(this).l.a();
        ConsentRequestHandler successListener = new ConsentRequestHandler(this, consentInfo);
        a4.d1_2 failureListener = new a4.d1_2(1, this);
        // Flag f is set under lock d before the request is queued. The task runs on the
        // requester's executor c and reports to ConsentRequestHandler on success, or to failure
        // listener variant 1.
        synchronized (consentInfo.d) {
            consentInfo.f = true;
        }
        consentInfo.h = requestParameters;
        a4.i1_2 requester = consentInfo.b;
        l1_2 requestTask = new l1_2(requester, this, requestParameters, successListener, failureListener);
        requester.c.execute(requestTask);
        getBinding().content.stateButton.setOnClickListener(new ClickListener(this, 0));
        getBinding().content.stateButtonText.setOnClickListener(new ClickListener(this, 1));
        // Each stream is observed with this activity as owner, so its callback runs only while the
        // activity is at least started and is removed on destroy. Callback variants 5 to 13, then
        // 3 and 4, map to the streams in the order written.
        LiveData serviceState = getHomeViewModel().connectionStateLive;
        LambdaCallback serviceStateCallback = new LambdaCallback(this, 5);
        serviceState.observe(this, new LiveDataObserver(serviceStateCallback, 3));
        LiveData toastMessage = getHomeViewModel().toastLive;
        LambdaCallback toastMessageCallback = new LambdaCallback(this, 6);
        toastMessage.observe(this, new LiveDataObserver(toastMessageCallback, 3));
        LiveData snackbarMessage = getHomeViewModel().uiEventLive;
        LambdaCallback snackbarMessageCallback = new LambdaCallback(this, 7);
        snackbarMessage.observe(this, new LiveDataObserver(snackbarMessageCallback, 3));
        LiveData exitState = getHomeViewModel().busyMerged;
        LambdaCallback exitStateCallback = new LambdaCallback(this, 8);
        exitState.observe(this, new LiveDataObserver(exitStateCallback, 3));
        LiveData currentProfile = getHomeViewModel().profileMerged;
        LambdaCallback currentProfileCallback = new LambdaCallback(this, 9);
        currentProfile.observe(this, new LiveDataObserver(currentProfileCallback, 3));
        LiveData errorMessage = getHomeViewModel().errorLive;
        LambdaCallback errorMessageCallback = new LambdaCallback(this, 10);
        errorMessage.observe(this, new LiveDataObserver(errorMessageCallback, 3));
        LiveData statusMessage = getHomeViewModel().statsLive;
        LambdaCallback statusMessageCallback = new LambdaCallback(this, 11);
        statusMessage.observe(this, new LiveDataObserver(statusMessageCallback, 3));
        LiveData logMessage = getHomeViewModel().event;
        LambdaCallback logMessageCallback = new LambdaCallback(this, 12);
        logMessage.observe(this, new LiveDataObserver(logMessageCallback, 3));
        LiveData dialogMessage = getHomeViewModel().repoStateLive;
        LambdaCallback dialogMessageCallback = new LambdaCallback(this, 13);
        dialogMessage.observe(this, new LiveDataObserver(dialogMessageCallback, 3));
        LiveData profileMessage = getHomeViewModel().profileSwitch;
        LambdaCallback profileMessageCallback = new LambdaCallback(this, 3);
        profileMessage.observe(this, new LiveDataObserver(profileMessageCallback, 3));
        LiveData adsState = getHomeViewModel().connectedMerged;
        LambdaCallback adsStateCallback = new LambdaCallback(this, 4);
        adsState.observe(this, new LiveDataObserver(adsStateCallback, 3));
        // The launch intent is checked here; intents that arrive later are checked in onNewIntent.
        Intent intent = getIntent();
        if (intent != null) {
            handleImportIntent(intent);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // The insets listener is installed only on API levels from Q up to, but not including,
        // UPSIDE_DOWN_CAKE.
        if (sdkInt >= Build.VERSION_CODES.Q && sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            DrawerLayout root = getBinding().root;
            MainActionListener insetsListener = new MainActionListener(this, 0);
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The privacy item is visible only when the consent status is REQUIRED.
        menu.findItem(R.id.miSettingsPrivacy)
                .setVisible(((e1_2) a4.c_2.i(this).l.a()).b() == h5.d_2.REQUIRED);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        getBinding().content.adView.a();
        // Removing this activity stops the drawer from holding on to it after destroy.
        getBinding().drawerLayoutMain.removeDrawerListener(this);
        super.onDestroy();
    }

    @Override
    public void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Both branches do the same thing, so the keyboard and snackbar are cleared whether the
        // navigation drawer or the logs panel opened.
        if (view.getId() == R.id.drawerNavigationView) {
            hideKeyboardAndFocus();
            dismissSnackbar();
        } else if (view.getId() == R.id.fragment_logs) {
            hideKeyboardAndFocus();
            dismissSnackbar();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The import flag is checked before super runs.
        if (intent != null) {
            handleImportIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Clearing the config shows a dialog tagged "alertClearConf". That branch then falls
        // through, and super's result is returned.
        if (itemId == R.id.miLimparConfig) {
            new AlertDialogFragment().show(getSupportFragmentManager(), "alertClearConf");
        } else {
            if (itemId == R.id.miSettings) {
                // Settings and import first pass through runConsentFlow with MainCallback variants
                // 1 and 2, and return true without calling super.
                runConsentFlow(this, new MainCallback(this, 1));
                return true;
            }
            if (itemId == R.id.miSettingsPrivacy) {
                MiPrivacyCallback privacyCallback = new MiPrivacyCallback(this);
                a4.p_2 formManager = (a4.p_2) a4.c_2.i(this).f.a();
                h0_2.a();
                e1_2 consentInfo = (e1_2) a4.c_2.i(this).l.a();
                // Each outcome is posted to the handler h0_2.a with a different a4.n_2 variant: 0
                // when there is no consent info, 2 when consent is NOT_REQUIRED, 3 when no form is
                // stored, and 1 when there is neither a loaded form nor a NOT_REQUIRED status.
                if (consentInfo == null) {
                    h0_2.a.post(new a4.n_2(privacyCallback, 0));
                } else {
                    Object loadedForm = consentInfo.c.c.get();
                    h5.d_2 notRequired = h5.d_2.NOT_REQUIRED;
                    if (loadedForm != null || consentInfo.b() == notRequired) {
                        if (consentInfo.b() == notRequired) {
                            h0_2.a.post(new a4.n_2(privacyCallback, 2));
                        } else {
                            a4.l_2 privacyForm = (a4.l_2) formManager.d.get();
                            if (privacyForm == null) {
                                h0_2.a.post(new a4.n_2(privacyCallback, 3));
                            } else {
                                // After the form is shown, a task is queued on formManager.b with
                                // the form manager as its argument.
                                privacyForm.a(this, privacyCallback);
                                androidx.activity.k_2 reloadTask = new androidx.activity.k_2(16, formManager);
                                formManager.b.execute(reloadTask);
                            }
                        }
                    } else {
                        h0_2.a.post(new a4.n_2(privacyCallback, 1));
                        // A retry runs only if d() is true and flag g, read under lock e, is
                        // false. c(true) is called and the request is sent again with the
                        // parameters stored in onCreate. In every other case, only the warning
                        // below is logged.
                        if (consentInfo.d()) {
                            boolean retryInProgress;
                            synchronized (consentInfo.e) {
                                retryInProgress = consentInfo.g;
                            }
                            if (!retryInProgress) {
                                consentInfo.c(true);
                                h5.e_2 requestParameters = consentInfo.h;
                                c1_2 successListener = new c1_2(consentInfo);
                                a4.d1_2 failureListener = new a4.d1_2(0, consentInfo);
                                a4.i1_2 requester = consentInfo.b;
                                l1_2 requestTask = new l1_2(requester, this, requestParameters, successListener, failureListener);
                                requester.c.execute(requestTask);
                                return true;
                            }
                        }
                        Log.w("UserMessagingPlatform",
                                "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + consentInfo.d()
                                + ", retryRequestIsInProgress=" + consentInfo.e());
                    }
                }
                return true;
            }
            if (itemId == R.id.miSettingImportar) {
                runConsentFlow(this, new MainCallback(this, 2));
                return true;
            }
            if (itemId == R.id.miSettingExportar) {
                // Export is refused only when the current profile exists, has a configProtect, and
                // has blockEdition set. A null profile or a null configProtect lets the export go
                // ahead.
                UiState profile = (UiState) getHomeViewModel().profileMerged.getValue();
                ConfigProtect protect;
                if (profile != null && (protect = profile.configProtect) != null && protect.blockEdition) {
                    showErrorSnackbar(R.string.error_setting_blocked_edition);
                } else {
                    configExportLauncher.launch(new Intent(this, ConfigExportActivity.class));
                }
            } else if (itemId == R.id.miSettingShare) {
                HomeViewModel model = getHomeViewModel();
                // The share coroutine runs in the view model's scope, so it is cancelled when the
                // view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShareCoroutine(model, null));
            } else if (itemId == R.id.miExit) {
                // Exit stops the service first, and LambdaCallback variant 1 runs only after that
                // job completes.
                Job job = getHomeViewModel().stopService();
                LambdaCallback exitCallback = new LambdaCallback(this, 1);
                job.invokeOnCompletion(exitCallback);
            }
        }
        // Every branch that reaches this point returns super's result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        getBinding().content.adView.c();
        // Pending edits are checked before pausing. If a profile exists, the details fragment is
        // attached and applyChanges returns true for that profile, the profile is passed to
        // launchProfileAction.
        UiState profile = (UiState) getHomeViewModel().profileMerged.getValue();
        if (profile != null) {
            ProfileEditor editor = findExtraDetailsFragment();
            if (editor != null && editor.applyChanges(profile)) {
                getHomeViewModel().launchProfileAction(profile);
            }
        }
        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Syncs the toggle's indicator with the drawer again. The null check covers a toggle that
        // has not been created yet.
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.syncState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        getBinding().content.adView.d();
        // Running the flow with ResumeCallback means a stored interstitial is shown on every
        // resume. Without one, ResumeCallback runs at once.
        runConsentFlow(this, ResumeCallback.INSTANCE);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {}

    @Override
    public void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
