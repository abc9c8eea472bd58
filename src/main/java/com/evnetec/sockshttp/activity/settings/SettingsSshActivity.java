/*
 * Edits one SSH profile in a form and hands the edited copy back to the caller. onCreate takes the
 * profile from saved state, else from the intent extra, else observes the view model; once a
 * profile is assigned, populateFields fills the inputs from it. applyToProfile copies inputs back
 * into that same object and is called both from the save menu item and from onSaveInstanceState.
 * On save the profile is checked, then returned as a RESULT_OK extra or reported through a
 * Snackbar. Locked profiles keep their server, port and, when credentials are locked too, their
 * login fields out of the form in both directions.
 */
package com.evnetec.sockshttp.activity.settings;

import a7.BaseActivity;
import a7.LiveDataObserver;
import a7.ViewModelProducer;
import a7.OwnerProducer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.ActionBar;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel;

import focus.FocusListener;

import editor.ProfileApplier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NotImplementedError;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import databinding.SettingsSshBinding;

import config.ConfigProtect;

import kotlin.jvm.internal.Reflection;

import model.SshProfile;

import w0.LazyInitializer;
import functions.ProfileCallback;

import switches.SwitchListener;

import model.ProfileError;

import model.SshCredentials;

public final class SettingsSshActivity extends BaseActivity implements ProfileApplier {
    /**
     * Holds the profile being edited; applyToProfile changes it in place. The save item and
     * onSaveInstanceState throw UninitializedPropertyAccessException if they run before it is
     * assigned.
     */
    public SshProfile profileSsh;
    /**
     * The ViewModelLazy creates the view model on first getValue, which happens only in onCreate's
     * fallback branch when no profile was passed in.
     */
    public final ViewModelLazy viewModel;
    public final Lazy bindingLazy;

    public SettingsSshActivity() {
        super(6);
        ViewModelProducer factoryProducer = new ViewModelProducer(this, 10);
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ProfileSettingsViewModel.class), new ViewModelProducer(this, 11), factoryProducer, new OwnerProducer(this, 5));
        LazyInitializer initializer = new LazyInitializer(8, this);
        bindingLazy = LazyKt.lazy(initializer);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final SettingsSshBinding getBinding() {
        return (SettingsSshBinding) this.bindingLazy.getValue();
    }

    /**
     * Both directions need the same lock flags: server and port are hidden when the profile is
     * locked, and login fields only when lockCredentials is also set.
     */
    public final void populateFields(SshProfile profileSsh) {
        Intrinsics.checkNotNullParameter(profileSsh, "profileSsh");
        ConfigProtect protection = profileSsh.protection;
        boolean blocked = protection.locked;
        // Credentials are only hidden when the profile itself is locked too
        boolean sshBlocked = protection.locked && protection.lockCredentials;
        getBinding().serverLayout.setEnabled(!blocked);
        getBinding().portLayout.setEnabled(!blocked);
        // Locked fields show the blocked_text placeholder masked by a password transformation, so
        // neither the real value nor the placeholder is readable.
        getBinding().serverInput.setText(blocked ? getString(R.string.blocked_text) : profileSsh.server);
        getBinding().serverInput.setTransformationMethod(blocked ? PasswordTransformationMethod.getInstance() : null);
        getBinding().portInput.setText(blocked ? getString(R.string.blocked_text) : String.valueOf(profileSsh.port));
        getBinding().portInput.setTransformationMethod(blocked ? PasswordTransformationMethod.getInstance() : null);
        getBinding().usernameLayout.setEnabled(!sshBlocked);
        getBinding().passwordLayout.setEnabled(!sshBlocked);
        getBinding().privateKeyLayout.setEnabled(!sshBlocked);
        getBinding().usernameInput.setText(sshBlocked ? getString(R.string.blocked_text) : profileSsh.credentials.username);
        getBinding().usernameInput.setTransformationMethod(sshBlocked ? PasswordTransformationMethod.getInstance() : null);
        getBinding().passwordInput.setText(sshBlocked ? getString(R.string.blocked_text) : profileSsh.credentials.password);
        getBinding().privateKeyInput.setText(sshBlocked ? getString(R.string.blocked_text) : profileSsh.credentials.privateKey);
        getBinding().privateKeyInput.setTransformationMethod(sshBlocked ? PasswordTransformationMethod.getInstance() : null);
        getBinding().privateKeyInput.setOnFocusChangeListener(new FocusListener(2, this));
        getBinding().compressionSwitch.setChecked(profileSsh.compressionEnabled);
        getBinding().keepAliveSwitch.setChecked(profileSsh.keepAliveEnabled);
        getBinding().dnsSwitch.setChecked(profileSsh.customDnsEnabled);
        getBinding().tcpNoDelaySwitch.setChecked(profileSsh.tcpNoDelayEnabled);
        // DNS inputs are filled only when the array has at least two entries; with fewer, the
        // inputs keep their previous text. Entries after the second are ignored.
        String[] dnsServers = profileSsh.dnsServers;
        if (dnsServers.length >= 2) {
            getBinding().dns1Input.setText(dnsServers[0]);
            getBinding().dns2Input.setText(dnsServers[1]);
        }
        getBinding().udpGatewaySwitch.setChecked(profileSsh.udpGatewayEnabled);
        getBinding().udpGatewayInput.setText(profileSsh.udpGateway);
    }

    /**
     * Only the DNS and UDP gateway switches get change listeners. onCreate calls this only in the
     * branch where a profile is already known.
     */
    public final void setupListeners() {
        getBinding().dnsSwitch.setOnCheckedChangeListener(new SwitchListener(this, 0));
        getBinding().udpGatewaySwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));
    }

    @Override
    public final boolean applyToProfile(SshProfile profileSsh) {
        Intrinsics.checkNotNullParameter(profileSsh, "profileSsh");
        ConfigProtect protection = profileSsh.protection;
        boolean sshBlocked = protection.locked && protection.lockCredentials;
        SshCredentials sshCredentials = profileSsh.credentials;
        // Locked fields are skipped here, so the blocked_text placeholder shown in them is never
        // written back over the real values.
        if (!protection.locked) {
            String server = getBinding().serverInput.getEditableText().toString();
            Intrinsics.checkNotNullParameter(server, "<set-?>");
            profileSsh.server = server;
            // Falls back to the default SSH port when the field is not a number
            int port = 22;
            try {
                // Any value parseInt accepts is kept as is, e.g. "8080" gives 8080. Empty text,
                // "abc" or " 22" with a space all throw and leave 22.
                port = Integer.parseInt(getBinding().portInput.getEditableText().toString());
            } catch (NumberFormatException ignored) {
            }
            profileSsh.port = port;
        }
        if (!sshBlocked) {
            String username = getBinding().usernameInput.getEditableText().toString();
            Intrinsics.checkNotNullParameter(username, "<set-?>");
            sshCredentials.username = username;
            String password = getBinding().passwordInput.getEditableText().toString();
            Intrinsics.checkNotNullParameter(password, "<set-?>");
            sshCredentials.password = password;
            String privateKey = getBinding().privateKeyInput.getEditableText().toString();
            Intrinsics.checkNotNullParameter(privateKey, "<set-?>");
            sshCredentials.privateKey = privateKey;
        }
        profileSsh.compressionEnabled = getBinding().compressionSwitch.isChecked();
        profileSsh.keepAliveEnabled = getBinding().keepAliveSwitch.isChecked();
        profileSsh.customDnsEnabled = getBinding().dnsSwitch.isChecked();
        profileSsh.tcpNoDelayEnabled = getBinding().tcpNoDelaySwitch.isChecked();
        // Always stores exactly two entries, even when both inputs are empty.
        profileSsh.dnsServers = new String[]{getBinding().dns1Input.getEditableText().toString(), getBinding().dns2Input.getEditableText().toString()};
        profileSsh.udpGatewayEnabled = getBinding().udpGatewaySwitch.isChecked();
        String udpGateway = getBinding().udpGatewayInput.getEditableText().toString();
        Intrinsics.checkNotNullParameter(udpGateway, "<set-?>");
        profileSsh.udpGateway = udpGateway;
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        setSupportActionBar(getBinding().appBar.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Defaults to cancelled, so leaving by back or up returns no profile; only a successful
        // save replaces this with RESULT_OK.
        setResult(RESULT_CANCELED);
        // Restored state wins over the profile passed in the intent
        SshProfile profile = null;
        if (savedInstanceState != null) {
            Parcelable parcelable = savedInstanceState.getParcelable("sks::profileExtra");
            profile = parcelable instanceof SshProfile ? (SshProfile) parcelable : null;
        }
        if (profile == null) {
            Intent intent = getIntent();
            if (intent != null) {
                Parcelable parcelableExtra = intent.getParcelableExtra("sks::profileExtra");
                profile = parcelableExtra instanceof SshProfile ? (SshProfile) parcelableExtra : null;
            }
        }
        // With neither saved state nor intent extra, the form is filled from the view model's
        // profilesLive instead, through the callback bound to this activity.
        if (profile == null) {
            ProfileSettingsViewModel model = (ProfileSettingsViewModel) this.viewModel.getValue();
            ProfileCallback callback = new ProfileCallback(2, this);
            model.profilesLive.observe(this, new LiveDataObserver(callback, 4));
        } else {
            // Listeners are attached before the fields are filled, so the setChecked calls in
            // populateFields also reach the DNS and UDP gateway listeners.
            this.profileSsh = profile;
            setupListeners();
            SshProfile current = this.profileSsh;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
                throw null;
            }
            populateFields(current);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.settings_ssh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Other menu items fall through to the superclass call at the end unchanged.
        if (item.getItemId() == R.id.miSaveIp) {
            SshProfile sshProfile = this.profileSsh;
            if (sshProfile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
                throw null;
            }
            // Inputs are copied into the profile before validation, so getErrors checks what is on
            // screen, not what the activity started with.
            applyToProfile(sshProfile);
            SshProfile checkedProfile = this.profileSsh;
            if (checkedProfile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
                throw null;
            }
            ArrayList errors = checkedProfile.getErrors();
            if (errors.isEmpty()) {
                // The result intent carries the edited profile under the same key that onCreate
                // reads.
                Intent intent = new Intent();
                SshProfile editedProfile = this.profileSsh;
                if (editedProfile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
                    throw null;
                }
                intent.putExtra("sks::profileExtra", editedProfile);
                // The caller receives the edited profile.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Only the first validation error is shown
                ProfileError profileError = (ProfileError) CollectionsKt.first(errors);
                // The message depends on the error's ordinal: ordinals 5 to 8 map to the UDP
                // gateway, SSH server, SSH port and custom DNS messages.
                int ordinal = profileError.ordinal();
                int messageId;
                if (ordinal == 5) {
                    messageId = R.string.error_invalid_udp_gateway;
                } else if (ordinal == 6) {
                    messageId = R.string.error_invalid_ssh_server;
                } else if (ordinal == 7) {
                    messageId = R.string.error_invalid_ssh_port;
                } else if (ordinal == 8) {
                    messageId = R.string.error_invalid_dns_custom;
                } else {
                    // Any other ordinal throws here and never reaches the Snackbar.
                    throw new NotImplementedError("Error not implemented");
                }
                View anchor = getBinding().contentLayout;
                // The activity stays open after a failed save, so the user can correct the field
                // and save again.
                Snackbar.make(anchor, anchor.getResources().getText(messageId), Snackbar.LENGTH_LONG).show();
            }
        }
        // Reached after both the success and the failure path, so the superclass still sees every
        // item selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        SshProfile edited = this.profileSsh;
        if (edited == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
            throw null;
        }
        // Current input is saved into the profile before it is parceled, so onCreate restores the
        // user's unsaved edits rather than the profile as it first arrived.
        applyToProfile(edited);
        SshProfile current = this.profileSsh;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSsh");
            throw null;
        }
        outState.putParcelable("sks::profileExtra", current);
        super.onSaveInstanceState(outState);
    }
}
