/*
 * Robolectric tests of the main screen: launch with the tunnel service bound, the state button's
 * start and stop paths, the options menu and the navigation drawer. launch wires a running
 * service's binder to bindService and drains the recorded service requests. Tests then use await
 * to poll the main looper until asynchronous view model or service results appear.
 */
package com.evnetec.sockshttp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.settings.SettingsActivity;
import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import model.SshProfile;
import settings.VpnSettings;
import state.ConnectionState;
import state.UiState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** The launcher's start; also the README's way to see the main screen (it prints what shows). */
    static ActivityController<MainActivity> launch() {
        // The host's part of bindService: the client gets the running service's binder.
        TunnelSshService service = Robolectric.buildService(TunnelSshService.class).create().get();
        // Robolectric does not run bindService by itself. Registering the binder that onBind
        // returns for ACTION_BINDER lets the screen's connection receive it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TunnelSshService.class),
                service.onBind(new Intent().setAction(TunnelSshService.ACTION_BINDER)));
        // The launcher's own intent is used, so the screen handles the same intent as a real
        // start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Idling lets the work posted during setup run before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded request, so the body is empty. Afterwards,
        // getNextStartedService only sees what a test causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the bind request of the screen's service client
        }
        return controller;
    }

    @Test
    public void launcherOpensTheMainScreen() {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            Menu drawer = activity.getBinding().drawerNavigationView.getMenu();
            // Builds the printed summary of the title, state button, state text, drawer header and
            // each drawer item title. Only the header version and the logs fragment are asserted.
            StringBuilder shown = new StringBuilder("title: " + activity.getSupportActionBar().getTitle()
                    + "\nstate button: " + activity.getBinding().content.stateButton.getText()
                    + "\nstate: " + activity.getBinding().content.stateButtonText.getText()
                    + "\nheader: " + ((TextView) activity.getBinding().drawerNavigationView.getHeaderView(0)
                    .findViewById(R.id.nav_headerAppVersion)).getText() + "\ndrawer:");
            for (int i = 0; i < drawer.size(); i++) shown.append(" [").append(drawer.getItem(i).getTitle()).append(']');
            System.out.println(shown);
            assertEquals("Version 1.0 (1)", ((TextView) activity.getBinding().drawerNavigationView.getHeaderView(0)
                    .findViewById(R.id.nav_headerAppVersion)).getText().toString());
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_logs));
        }
    }

    /**
     * Returns the first non-null value the supplier gives. A supplier answering true or null turns
     * a condition into a wait. It fails after 300 rounds of 10 ms.
     */
    private static <T> T await(java.util.function.Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("not reached");
    }

    private static String snackbarText(MainActivity activity) {
        // Idling first puts a snackbar shown by a click in place. If no snackbar was shown,
        // reading activity.snackbar throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text))
                .getText().toString();
    }

    /**
     * Stores a profile with server ssh.example.org and the given edit block. The repository keeps
     * a decoded copy, so later edits to the returned object are not stored until saved again.
     */
    private SshProfile saveProfile(boolean blockEdition) {
        SshProfile profile = new SshProfile();
        profile.server = "ssh.example.org";
        profile.protection.blockEdition = blockEdition;
        app.getProfileRepository().save(profile);
        return profile;
    }

    @Test
    public void stateButtonStartsTheTunnelAfterThePermissionsOrTellsWhyNot() throws Exception {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            activity.getBinding().content.stateButton.performClick();
            // With no stored profile, the click shows the empty-profile error and starts no
            // service.
            assertEquals(activity.getString(R.string.error_profile_empty), snackbarText(activity));
            assertNull(shadowOf(app).getNextStartedService());

            saveProfile(false);
            // launchSync makes the view model pick up the profile just saved, and the test waits
            // until the merged state has it.
            activity.getHomeViewModel().launchSync();
            await(() -> activity.getHomeViewModel().profileMerged.getValue());
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            // prepare now returns a consent intent, so the start must first ask for VPN consent.
            ShadowVpnService.setPrepareResult(new Intent("vpn.consent"));
            ((EditText) activity.findViewById(R.id.usernameInput)).setText("typed-user");
            // The state text also takes the start click. The username typed just above must reach
            // the started service's profile, so the form is read at start time.
            activity.getBinding().content.stateButtonText.performClick();
            Intent consent = await(() -> shadowOf(activity).getNextStartedActivityForResult()).intent;
            // Once prepare returns null, consent is held, so the start can go ahead when the
            // consent result arrives.
            ShadowVpnService.setPrepareResult(null);
            shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
            Intent started = await(() -> shadowOf(app).getNextStartedService());
            // The service gets the profile under profileSaved and the settings under
            // vpnSettingsAditional.
            assertEquals("ssh.example.org", ((SshProfile) started.getParcelableExtra("profileSaved")).server);
            assertEquals("typed-user", ((SshProfile) started.getParcelableExtra("profileSaved")).credentials.username);
            assertTrue(started.getParcelableExtra("vpnSettingsAditional") instanceof VpnSettings);
            String stop = activity.getString(R.string.state_button_stop);
            // Waits until the button shows the stop label.
            await(() -> stop.contentEquals(activity.getBinding().content.stateButton.getText()) ? true : null);
        }
    }

    @Test
    public void stopImportAndExitGoThroughTheServiceStop() throws Exception {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            // Setting CONNECTED directly makes the next click a stop, sent to the service as
            // ACTION_STOP.
            activity.getHomeViewModel().connectionState.setValue(ConnectionState.CONNECTED);
            activity.getBinding().content.stateButton.performClick();
            assertEquals(TunnelSshService.ACTION_STOP, await(() -> shadowOf(app).getNextStartedService()).getAction());

            saveProfile(false);
            // A new intent carrying the imported flag also stops the service, and the state then
            // shows the profile saved just before.
            controller.newIntent(new Intent().putExtra("sks::importedProfile", true));
            assertEquals(TunnelSshService.ACTION_STOP, await(() -> shadowOf(app).getNextStartedService()).getAction());
            assertEquals("ssh.example.org", await(() -> (UiState) activity.getHomeViewModel().profileMerged.getValue()).profile.server);

            shadowOf(activity).clickMenuItem(R.id.miExit);
            await(() -> activity.isFinishing() ? true : null);
        }
    }

    @Test
    public void optionsMenuClearsOpensImportsExportsAndShares() throws Exception {
        // blockEdition true hides the privacy settings item and makes export show the
        // blocked-edition error.
        saveProfile(true);
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            await(() -> activity.getHomeViewModel().profileMerged.getValue());
            Menu menu = shadowOf(activity).getOptionsMenu();
            assertFalse(menu.findItem(R.id.miSettingsPrivacy).isVisible());

            shadowOf(activity).clickMenuItem(R.id.miSettingExportar);
            assertEquals(activity.getString(R.string.error_setting_blocked_edition), snackbarText(activity));
            shadowOf(activity).clickMenuItem(R.id.miSettingImportar);
            Intent importScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(FileSelectActivity.class.getName(), importScreen.getComponent().getClassName());
            // Import opens the file browser in import-only mode.
            assertTrue(importScreen.getBooleanExtra("sks:extraOnlyImportFile", false));

            shadowOf(activity).clickMenuItem(R.id.miSettings);
            Intent ssh = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(SettingsSshActivity.class.getName(), ssh.getComponent().getClassName());
            // saveProfile(false) lifts the edit block, so the export later in this test opens its
            // screen. Setting edited.server afterwards leaves the stored server at ssh.example.org
            // until the result below stores it.
            SshProfile edited = saveProfile(false);
            edited.server = "edited.example.org";
            // An OK result carrying the edited profile is saved to the repository and merged into
            // the view model's state.
            shadowOf(activity).receiveResult(ssh, Activity.RESULT_OK, new Intent().putExtra("sks::profileExtra", edited));
            await(() -> "edited.example.org".equals(app.getProfileRepository().observe().getValue().server) ? true : null);
            await(() -> ((UiState) activity.getHomeViewModel().profileMerged.getValue()).profile.server.equals("edited.example.org") ? true : null);
            ((EditText) activity.findViewById(R.id.usernameInput)).setText("alice");
            // Pausing the screen stores the typed username into the repository's profile.
            controller.pause().resume();
            await(() -> "alice".equals(app.getProfileRepository().observe().getValue().credentials.username) ? true : null);

            shadowOf(activity).clickMenuItem(R.id.miSettingShare);
            Intent chooser = await(() -> shadowOf(app).getNextStartedActivity());
            assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("sks://"));
            shadowOf(activity).clickMenuItem(R.id.miSettingExportar);
            assertEquals(ConfigExportActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

            // Clearing asks for confirmation first.
            shadowOf(activity).clickMenuItem(R.id.miLimparConfig);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive answer removes the stored profile, so the repository then holds null.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(app.getProfileRepository().observe().getValue());
        }
    }

    @Test
    public void drawerOpensTheOtherScreensAndBackClosesItFirst() {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            Menu drawer = activity.getBinding().drawerNavigationView.getMenu();
            // Each drawer item starts its own screen: about, app settings for a result, and the
            // system data roaming settings.
            drawer.performIdentifierAction(R.id.miAbout, 0);
            assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            drawer.performIdentifierAction(R.id.miAppSettings, 0);
            assertEquals(SettingsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
            drawer.performIdentifierAction(R.id.miPhoneConfg, 0);
            assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

            // Opening the drawer dismisses the shown snackbar and clears the field.
            activity.showErrorSnackbar(R.string.error_profile_empty);
            activity.getBinding().drawerLayoutMain.openDrawer(GravityCompat.START, false);
            assertNull(activity.snackbar);
            // With the drawer open, back does not finish the screen; once the drawer is closed,
            // back finishes it.
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertFalse(activity.isFinishing());
            activity.getBinding().drawerLayoutMain.closeDrawer(GravityCompat.START, false);
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
