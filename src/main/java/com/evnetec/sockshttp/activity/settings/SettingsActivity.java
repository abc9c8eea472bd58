package com.evnetec.sockshttp.activity.settings;

import base.BaseActivity;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.material.appbar.MaterialToolbar;

import core.Lazy;

import databinding.ActivitySettingsBinding;

import functions.LazyInitializer;

/**
 * Settings screen whose view binding is created lazily on first access, so it is never inflated
 * before onCreate reads it.
 */
public final class SettingsActivity extends BaseActivity {
    public final Lazy binding$delegate;

    public SettingsActivity() {
        super(5);
        LazyInitializer initializer = new LazyInitializer(7, this);
        binding$delegate = new Lazy(initializer);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(((ActivitySettingsBinding) this.binding$delegate.getValue()).root);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it below.
        setSupportActionBar((MaterialToolbar) ((ActivitySettingsBinding) this.binding$delegate.getValue()).appBar.toolbar);
        m3_2 actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.E(true);
        }
    }
}
