/*
 * Hosts a settings screen: it inflates a lazily built view binding, shows the binding's toolbar as
 * an action bar with an up arrow, and treats up as back.
 */
package com.evnetec.sockshttp.activity.settings;

import a7.BaseActivity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import kotlin.Lazy;
import kotlin.LazyKt;

import databinding.ActivitySettingsBinding;

import w0.LazyInitializer;

public final class SettingsActivity extends BaseActivity {
    /**
     * Kotlin lazy builds the binding on the first getValue call, which is in onCreate, and returns
     * that same instance to every later call.
     */
    public final Lazy bindingLazy;

    public SettingsActivity() {
        super(5);
        LazyInitializer initializer = new LazyInitializer(7, this);
        bindingLazy = LazyKt.lazy(initializer);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going through the dispatcher makes up act exactly like the back button; returning true
        // marks the event handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(((ActivitySettingsBinding) this.bindingLazy.getValue()).root);
        setSupportActionBar(((ActivitySettingsBinding) this.bindingLazy.getValue()).appBar.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
