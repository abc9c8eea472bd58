/*
 * Robolectric tests that drive the main settings screen, the advanced screen it leads to and the
 * SSH profile form. openSettings registers a TunnelSshService binder so the activity's bind
 * succeeds before the activity is built. The ExclusionListsTest class also calls openSettings for
 * this. pref, openSsh and save are shared helpers: pref runs pending main-looper work before it
 * looks up a preference, openSsh hands a profile over in the "sks::profileExtra" extra, and save
 * presses the save menu item and reads back the activity result. Each test reads what the screens
 * show, what they start and what they write to the app's repositories.
 */
package com.evnetec.sockshttp.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;

import configuration.SettingsRepository;
import databinding.SettingsSshBinding;
import fragments.AdvancedPreferenceCompanion;
import model.SshProfile;

/** The settings, advanced settings and SSH settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private SettingsActivity activity;

    /** Opens the settings as the drawer does, with the service there to bind, as on a device. */
    public static SettingsActivity openSettings() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A real service instance is created so that its onBind result can be handed to the shadow
        // application as the binder to return for this component.
        TunnelSshService service = Robolectric.buildService(TunnelSshService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TunnelSshService.class),
                service.onBind(new Intent(TunnelSshService.ACTION_BINDER)));
        // setup() runs the activity through create, start and resume, so the fragments and the
        // service connection exist when the method returns.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private <T extends Preference> T pref(String key) {
        // Fragment transactions and preference inflation are posted to the main looper, so it is
        // drained first; without this, findPreference can see the previous screen or nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Object screen = activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        return ((PreferenceFragmentCompat) screen).findPreference(key);
    }

    private static ActivityController<SettingsSshActivity> openSsh(SshProfile profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsSshActivity.class);
        // The SSH activity reads its starting profile from this extra; the second test passes null
        // to make the form load the stored profile instead.
        return Robolectric.buildActivity(SettingsSshActivity.class, intent.putExtra("sks::profileExtra", profile)).setup();
    }

    private static SshProfile save(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.miSaveIp);
        Intent result = shadowOf(screen).getResultIntent();
        // Gives null when the screen set no result, which is how the form shows that validation
        // failed and nothing was returned.
        return result == null ? null : result.getParcelableExtra("sks::profileExtra");
    }

    @Test
    public void generalSettingsOpenTheirScreensKeepTheFolderAndApplyNightMode() {
        activity = openSettings();
        // With no stored value the keep-alive summary reads "Disabled".
        assertEquals("Disabled", pref("keepAliveTimeKey").getSummary().toString());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, pref("openNotificationsSettingsKey").getIntent().getAction());
        // The battery entry shows a snackbar first; its action button, not the preference itself,
        // starts the system battery-optimisation screen.
        pref("batteryOptimizationKey").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        pref("dirToSaveFilesKey").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("sks::actionSelectDir", pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("sks::dirSelected", Uri.parse("file:///sdcard/sks")));
        assertEquals("/sdcard/sks", pref("dirToSaveFilesKey").getSummary().toString());

        // A profile is stored first so the SSH entry has one to put in its start intent.
        app.getProfileRepository().save(new SshProfile());
        pref("openSshSettings").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        SshProfile sent = edit.getParcelableExtra("sks::profileExtra");
        sent.server = "edited.example.org";
        // Whatever the SSH editor returns is passed on as this activity's own OK result, with the
        // edited server unchanged.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("sks::profileExtra", sent));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(sent.server, ((SshProfile) shadowOf(activity).getResultIntent().getParcelableExtra("sks::profileExtra")).server);

        ListPreference night = pref("nightModeKey");
        // callChangeListener only runs the listener that applies the night mode; setValue is also
        // needed to store the value and refresh the summary, where "2" reads "Dark".
        night.callChangeListener("2");
        night.setValue("2");
        assertEquals("Dark", night.getSummary().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void advancedSettingsSwitchTheExclusionEntriesAndReachTheVpnSettings() throws InterruptedException {
        // commit() writes synchronously, so the activity already finds one excluded package (this
        // app) when it reads the preferences.
        app.getSettingsRepository().prefs.edit().putStringSet(SettingsRepository.EXCLUDED_APPS, Set.of(app.getPackageName())).commit();
        activity = openSettings();
        pref("settingsAdvancedKey").performClick();
        // The excluded-apps summary stays null until the count is loaded off the main thread, so
        // this polls for up to 200 × 10 ms; pref() drains the looper on each pass.
        for (int i = 0; i < 200 && pref("splitTunnelingAppsExcluded").getSummary() == null; i++) Thread.sleep(10);
        assertEquals("1 excluded", pref("splitTunnelingAppsExcluded").getSummary().toString());
        // The entry stays disabled while split tunnelling is off, and one click on the switch
        // enables it.
        assertFalse(pref("splitTunnelingAppsExcluded").isEnabled());
        pref("enableSplitTunneling").performClick();
        assertTrue(pref("splitTunnelingAppsExcluded").isEnabled());
        pref("enableFirebaseKey").performClick();
        assertEquals(Boolean.TRUE, AdvancedPreferenceCompanion.getCollectionEnabled());
        ((EditTextPreference) pref("sizeMtuKey")).setText("1400");
        // Text typed into the MTU entry is stored so that the VPN settings use case reads it back
        // as the number 1400.
        assertEquals(1400, app.getVpnSettingsUseCase().invoke().mtu);
        assertTrue(app.getVpnSettingsUseCase().invoke().splitTunneling);
    }

    @Test
    public void theValidatorsKeepTheirEdges() {
        activity = openSettings();
        // Each row is {key, value the validator accepts, value it rejects}. The single-key row is
        // a click, not a check, so the keys after it are looked up on the advanced screen. The
        // order matters because the first four keys are found on the main screen.
        String[][] cases = {{"sshReconnectTry", "0", "-1"}, {"sshReconnectTry", "7", "x"}, {"sshReconnectTime", "1", "0"},
                {"keepAliveTimeKey", "0", "-5"}, {"settingsAdvancedKey"} /* opens the advanced screen */,
                {"sizeMtuKey", "1", "0"}, {"sizeMtuKey", "1500", "1.5"},
                {"socks5LocalKey", "127.0.0.1", "300.0.0.1"}, {"socks5LocalKey", "::1", " "}};
        for (String[] c : cases) {
            if (c.length == 1) {
                pref(c[0]).performClick();
            } else {
                // The assertion message names the key and value, so a failing row can be told
                // apart from the other rows for the same key.
                assertTrue(c[0] + " " + c[1], pref(c[0]).callChangeListener(c[1]));
                assertFalse(c[0] + " " + c[2], pref(c[0]).callChangeListener(c[2]));
            }
        }
    }

    @Test
    public void theSshFormIsFilledKeptOnRecreationAndReturned() {
        SshProfile profile = new SshProfile();
        profile.port = 443;
        ActivityController<SettingsSshActivity> controller = openSsh(profile);
        SettingsSshBinding form = controller.get().getBinding();
        assertEquals("443", form.portInput.getText().toString());
        form.serverInput.setText("vpn.example.org");
        // "x" is not a port; after recreation and save the profile comes back with port 22, while
        // the server text and the DNS switch survive the recreation.
        form.portInput.setText("x");
        form.dnsSwitch.setChecked(true);
        // Turning the custom DNS switch on enables the first DNS field.
        assertTrue(form.dns1Input.isEnabled());
        SshProfile saved = save(controller.recreate().get());
        assertEquals("vpn.example.org", saved.server);
        assertEquals(22, saved.port);
        assertTrue(saved.customDnsEnabled);

        SshProfile locked = new SshProfile();
        locked.server = "locked.example.org";
        locked.protection.locked = locked.protection.lockCredentials = true;
        app.getProfileRepository().save(locked);
        // With no profile extra the form loads the stored profile, here one whose lock and
        // credential-lock flags are set.
        form = openSsh(null).get().getBinding();
        // A locked profile's server field shows "blocked" instead of its address, its password
        // field is disabled and its username is masked.
        assertEquals("blocked", form.serverInput.getText().toString());
        assertFalse(form.passwordLayout.isEnabled());
        assertTrue(form.usernameInput.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theFirstErrorOfTheSshFormIsShown() {
        // Each row is {server, port, DNS, UDP gateway} with exactly one bad field, in the order
        // the messages list; an empty DNS or gateway string leaves that switch off.
        String[][] forms = {{"bad host!", "22", "", ""}, {"h.org", "70000", "", ""},
                {"h.org", "22", "dns", ""}, {"h.org", "22", "", "gateway"}};
        String[] messages = {"Invalid SSH server", "Invalid SSH port", "Invalid custom DNS", "Invalid UDP gateway"};
        app.getProfileRepository().save(new SshProfile());
        for (int i = 0; i < forms.length; i++) {
            SettingsSshActivity screen = openSsh(null).get();
            SettingsSshBinding form = screen.getBinding();
            form.serverInput.setText(forms[i][0]);
            form.portInput.setText(forms[i][1]);
            form.dnsSwitch.setChecked(!forms[i][2].isEmpty());
            form.dns1Input.setText(forms[i][2]);
            form.udpGatewaySwitch.setChecked(!forms[i][3].isEmpty());
            form.udpGatewayInput.setText(forms[i][3]);
            // A failed save sets no result, so save() returns null and the snackbar text is
            // checked instead.
            assertNull(save(screen));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(messages[i], ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            // the snackbar leaves before the next one shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // The stored profile still has its empty server, so none of the invalid forms reached the
        // repository.
        assertEquals("", app.getProfileRepository().observe().getValue().server);
    }
}
