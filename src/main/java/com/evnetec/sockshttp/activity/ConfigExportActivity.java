/*
 * Runs the config export screen. The binding, an export view model and a file-selection view model
 * are created lazily, and onCreate subscribes five observers to current files, profiles, exported
 * config, imported config and status. The chosen export action and the ConfigProtect settings
 * survive recreation: onSaveInstanceState writes them to the saved-state bundle and onCreate reads
 * them back. resultIntent is created anew in each onCreate, and the result starts as cancelled.
 */
package com.evnetec.sockshttp.activity;

import a7.BaseActivity;
import a7.ConfigExportObserver;
import a7.ExportAction;
import a7.ExportObserver;
import a7.LiveDataObserver;
import a7.OwnerProducer;
import a7.ViewModelProducer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelLazy;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.ActionBar;
import com.evnetec.sockshttp.viewmodel.ConfigExportViewModel;
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import q7.ActivityConfigExportBinding;

import config.ConfigProtect;

import kotlin.jvm.internal.Reflection;

import w0.LazyInitializer;

public final class ConfigExportActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Holds the protection settings for the export. It is restored from saved state or, when
     * absent, built with four false flags and a 0L value.
     */
    public ConfigProtect configProtect;
    public Intent resultIntent;

    public final Lazy bindingLazy;
    public final ViewModelLazy viewModel;
    public final ViewModelLazy fileSelectViewModel;
    /**
     * Holds the chosen ExportAction and starts at ONLY_SAVE. Only its ordinal is saved and
     * restored by indexing ExportAction.ACTIONS, so that list's order must match the enum
     * ordinals.
     */
    public final AtomicReference actionSelected;
    public final ActivityResultLauncher resultLauncher;

    public ConfigExportActivity() {
        super(2);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ConfigExportViewModel.class),
                new ViewModelProducer(this, 3), new ViewModelProducer(this, 2),
                new OwnerProducer(this, 1));

        this.fileSelectViewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(FileSelectFragmentViewModel.class),
                new ViewModelProducer(this, 5),
                new ViewModelProducer(this, 4), new OwnerProducer(this, 2));

        this.bindingLazy = LazyKt.lazy(new LazyInitializer(4, this));
        this.actionSelected = new AtomicReference(ExportAction.ONLY_SAVE);

        // Launchers must be registered before the activity starts, so registration stays in the
        // constructor.
        resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ConfigExportObserver(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final ActivityConfigExportBinding getBinding() {
        return (ActivityConfigExportBinding) this.bindingLazy.getValue();
    }

    public final ConfigExportViewModel getViewModel() {
        return (ConfigExportViewModel) this.viewModel.getValue();
    }

    public final void showExpiryDate(long expiryTime) {
        // The expiry is formatted in the default locale's date style.
        final String date = DateFormat.getDateInstance().format(expiryTime);
        final long now = Calendar.getInstance().getTimeInMillis();
        // Whole days are truncated toward zero and then 1 is added, so a partial day counts as a
        // full one. An expiry 36 hours ahead gives 129600 s, which is 1 day and shows as 2; an
        // expiry 10 hours past gives -36000 s, which is 0 days and shows as 1.
        final long diffSec = (expiryTime - now) / 1000;
        final int inDays = (int) (diffSec / 60 / 60 / 24) + 1;
        this.getBinding().expiryDateText.setVisibility(View.VISIBLE);
        this.getBinding().expiryDateText.setText(String.format("%d (%s)", inDays, date));
    }

    public final void showMessage(int id) {
        // The message text is looked up by resource id through the anchor view's resources, and
        // the snackbar is attached to that anchor.
        Snackbar.make(this.getBinding().snackbarAnchor, this.getBinding().snackbarAnchor.getResources().getText(id), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().root);
        this.setSupportActionBar(this.getBinding().toolbarLayout.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState != null) {
            // When the key is absent, getInt returns 0, which picks the first entry of ACTIONS.
            final int pos = savedInstanceState.getInt("actionSavedKey");
            this.actionSelected.set(ExportAction.ACTIONS.get(pos));
        }

        // The restored parcelable is checked by type, so a missing or different value falls back
        // to default settings.
        Parcelable savedProtect = (savedInstanceState != null ? savedInstanceState.getParcelable("configProtectSavedKey") : null);
        this.configProtect = savedProtect instanceof ConfigProtect ? (ConfigProtect) savedProtect : null;
        if (this.configProtect == null) {
            this.configProtect = new ConfigProtect(false, 0L, false, false, false);
        }
        this.resultIntent = new Intent();
        // Callers see cancelled unless a later step sets another result.
        this.setResult(RESULT_CANCELED);

        FileSelectFragmentViewModel fileSelectModel = (FileSelectFragmentViewModel) this.fileSelectViewModel.getValue();
        LiveDataObserver filesObserver = new LiveDataObserver(new ExportObserver(this, 0), 1);
        fileSelectModel.currentFiles.observe(this, filesObserver);

        LiveDataObserver observer = new LiveDataObserver(new ExportObserver(this, 1), 1);
        this.getViewModel().profiles.observe(this, observer);

        LiveDataObserver observer2 = new LiveDataObserver(new ExportObserver(this, 2), 1);
        this.getViewModel().exportedConfig.observe(this, observer2);

        LiveDataObserver observer3 = new LiveDataObserver(new ExportObserver(this, 3), 1);
        this.getViewModel().importedConfig.observe(this, observer3);

        observer = new LiveDataObserver(new ExportObserver(this, 4), 1);
        this.getViewModel().status.observe(this, observer);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        outState.putParcelable("configProtectSavedKey", this.configProtect);
        // The action is saved as its ordinal, which onCreate maps back through ACTIONS.
        outState.putInt("actionSavedKey", ((ExportAction) this.actionSelected.get()).ordinal());
        super.onSaveInstanceState(outState);
    }
}
