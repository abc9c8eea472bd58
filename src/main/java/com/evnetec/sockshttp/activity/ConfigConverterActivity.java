/*
 * Converts the configuration named by the launching intent's data URI. onCreate reads two boolean
 * flags from the extras and subscribes to the view model's config, status and log results. It then
 * starts the conversion as a coroutine on the IO dispatcher in the view model's scope. Results
 * arrive through the observers, and finishActivity uses the stored error flag to close either this
 * screen alone or this screen together with the activities below it that share its affinity. The
 * result is set to cancelled first, so any exit before another result is set reports cancellation.
 */
package com.evnetec.sockshttp.activity;

import a7.BaseActivity;
import a7.ConfigConverterObserver;
import a7.LiveDataObserver;
import a7.OwnerProducer;
import a7.ViewModelProducer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelLazy;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlinx.coroutines.Dispatchers;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.viewmodel.ConfigConverterViewModel;

import g8.ConvertConfigCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.material.color.DynamicColors;

import q0.ResultCallback;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelKt;
import u9.NotNullProperty;

import kotlin.reflect.KProperty;

public final class ConfigConverterActivity extends BaseActivity {
    public final ViewModelLazy viewModel;
    public final ActivityResultLauncher resultLauncher;
    public final NotNullProperty openMainActivityOnSuccess;
    public final NotNullProperty finishAllActivityAndExitOnError;
    /**
     * These are the property references passed to the delegates' getValue. Index 0 pairs with
     * openMainActivityOnSuccess and index 1 with finishAllActivityAndExitOnError, so the array
     * order must match the reads.
     */
    public static final KProperty[] delegatedProperties = new KProperty[]{
            new MutablePropertyReference1Impl(ConfigConverterActivity.class, "openMainActivityOnSuccess", "getOpenMainActivityOnSuccess()Z", 0),
            new MutablePropertyReference1Impl(ConfigConverterActivity.class, "finishAllActivityAndExitOnError", "getFinishAllActivityAndExitOnError()Z", 0)};

    public ConfigConverterActivity() {
        super(1);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ConfigConverterViewModel.class),
                new ViewModelProducer(this, 1), new ViewModelProducer(this, 0),
                new OwnerProducer(this, 0));

        // Launchers have to be registered while the activity is constructed, before it starts,
        // which is why this happens here and not in onCreate.
        this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(15, this));

        this.openMainActivityOnSuccess = new NotNullProperty();
        this.finishAllActivityAndExitOnError = new NotNullProperty();
    }

    public final void finishActivity() {
        final KProperty propertyDelegate = delegatedProperties[1];
        // If the flag is true, finishAffinity closes this activity and those beneath it in the
        // task that share its affinity; otherwise finish closes only this one.
        if ((Boolean) this.finishAllActivityAndExitOnError.getValue(this, propertyDelegate)) {
            this.finishAffinity();
        } else {
            this.finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Dynamic colors are applied before super.onCreate and setContentView so the inflated
        // views pick up the theme.
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.config_converter_activity);
        this.setResult(RESULT_CANCELED);
        final NotNullProperty openMainProperty = this.openMainActivityOnSuccess;
        final Intent intent = this.getIntent();
        boolean value;
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            Boolean openMainExtra;
            if (extras != null) {
                // A missing key yields the default true, and with no extras or no intent the flag
                // is also true; only an explicit false turns it off, as
                // FileSelectActivity.openConverter does.
                openMainExtra = extras.getBoolean("sks::openMainActOnSuccess", true);
            } else {
                openMainExtra = null;
            }
            if (openMainExtra != null) {
                value = openMainExtra;
            } else {
                value = true;
            }
        } else {
            value = true;
        }
        openMainProperty.value = value;
        final NotNullProperty finishAllProperty = this.finishAllActivityAndExitOnError;
        final Intent intent2 = this.getIntent();
        // The same defaulting applies here: the flag stays true unless the intent explicitly
        // carries false.
        boolean value2 = true;
        if (intent2 != null) {
            final Bundle extras2 = intent2.getExtras();
            Boolean finishAllExtra;
            if (extras2 != null) {
                finishAllExtra = extras2.getBoolean("sks::finishAllActAndExitOnError", true);
            } else {
                finishAllExtra = null;
            }
            if (finishAllExtra != null) {
                value2 = finishAllExtra;
            }
        }
        finishAllProperty.value = value2;
        // Each observer wraps a handler picked by index 0, 1 or 2 for config, status and log
        // results. Observing with this activity as the lifecycle owner stops delivery once it is
        // destroyed.
        LiveDataObserver observer = new LiveDataObserver(new ConfigConverterObserver(this, 0), 0);
        ((ConfigConverterViewModel) this.viewModel.getValue()).configResult.observe(this, observer);
        observer = new LiveDataObserver(new ConfigConverterObserver(this, 1), 0);
        ((ConfigConverterViewModel) this.viewModel.getValue()).statusResult.observe(this, observer);
        observer = new LiveDataObserver(new ConfigConverterObserver(this, 2), 0);
        ((ConfigConverterViewModel) this.viewModel.getValue()).logResult.observe(this, observer);
        // The URI goes to the coroutine as it is. Without one, the user sees a toast and the
        // screen closes according to the error flag.
        final Uri data = this.getIntent().getData();
        if (data != null) {
            final ConfigConverterViewModel vm = (ConfigConverterViewModel) this.viewModel.getValue();
            // Running in the view model's scope ties the conversion to the view model's lifetime
            // and not to this activity instance.
            BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConvertConfigCoroutine(vm, data, null));
        } else {
            Toast.makeText(this, "Error: data not found", Toast.LENGTH_SHORT).show();
            this.finishActivity();
        }
    }
}
