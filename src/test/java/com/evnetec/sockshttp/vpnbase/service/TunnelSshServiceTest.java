/*
 * Robolectric tests for the tunnel service's start, restart, stop and revoke paths and for its
 * delivery of states and log messages to bound clients. A start intent carries a profile and VPN
 * settings; the service shows a foreground notification and stores the profile in the "lcv" file,
 * so a later start without extras can read it back. Without a readable profile, or with one whose
 * protection is marked as expiring, the start is not sticky. The Client class records callbacks,
 * and await polls for work that the service does on its own threads.
 */
package com.evnetec.sockshttp.vpnbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.evnetec.sockshttp.R;
import callback.ServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import callback.CallbackRegistry;
import callback.ServiceCallback;
import logging.LogMessage;
import model.SshProfile;
import settings.VpnSettings;
import state.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TunnelSshServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what a client receives. */
    static class Client implements ServiceCallback {
        final List<Integer> states = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        boolean failOnMessage;

        @Override
        public synchronized void onStateChanged(int state) {
            states.add(state);
        }

        @Override
        public synchronized void onLogMessage(LogMessage message) throws RemoteException {
            // When failOnMessage is set, the client throws as a client whose binder is gone would.
            if (failOnMessage) throw new RemoteException("client gone");
            messages.add(message.text(RuntimeEnvironment.getApplication()));
        }
    }

    private TunnelSshService service() {
        return Robolectric.buildService(TunnelSshService.class).create().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for about two seconds without draining the looper, because the awaited work runs
        // on the service's own threads.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    private static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            // An unreadable or missing file reads as empty, so the waiting predicates simply try
            // again.
            return "";
        }
    }

    private Intent startIntent() {
        SshProfile profile = new SshProfile();
        profile.server = "ssh.example.org";
        profile.credentials.username = "user";
        // "profileSaved" and "vpnSettingsAditional" are the extras the service reads the profile
        // and VPN settings from.
        return new Intent(app, TunnelSshService.class)
                .putExtra("profileSaved", profile)
                .putExtra("vpnSettingsAditional", new VpnSettings());
    }

    @Test
    public void startWithExtrasShowsTheNotificationAndARestartReadsTheProfileBack() throws Exception {
        TunnelSshService service = service();
        // A start with a profile asks to be restarted by the system if killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(startIntent(), 0, 1));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notify_running_vpn), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The reconnect action comes first and disconnect second.
        assertEquals(app.getString(R.string.action_reconnect), n.actions[0].title.toString());
        assertEquals(app.getString(R.string.action_disconnect), n.actions[1].title.toString());

        File lcv = new File(app.getFilesDir(), "lcv");
        await(lcv::exists);
        // The file may exist before it has content, so both conditions are waited for.
        await(() -> lcv.length() > 0);
        String stored = read(lcv);
        // The server name does not appear in plain text in the stored file.
        assertFalse(stored.contains("ssh.example.org"));

        TunnelSshService restarted = service();
        assertEquals(Service.START_STICKY, restarted.onStartCommand(new Intent(app, TunnelSshService.class), 0, 1));
        // The restart saves the profile again on its own thread, under a new random IV.
        await(() -> {
            String now = read(lcv);
            return !now.isEmpty() && !now.equals(stored);
        });
        // A null intent, as when the system restarts a sticky service, is also handled and still
        // returns START_STICKY.
        assertEquals(Service.START_STICKY, service().onStartCommand(null, 0, 1));
    }

    @Test
    public void startWithoutAReadableProfileToastsAndStops() throws Exception {
        // The first pass runs with no stored profile and the second with garbage in "lcv"; both
        // must toast the empty-profile error and stop the service.
        for (boolean damaged : new boolean[]{false, true}) {
            if (damaged) {
                // Mode 0 is Context.MODE_PRIVATE, which overwrites the file.
                try (FileOutputStream out = app.openFileOutput("lcv", 0)) {
                    out.write("not a profile".getBytes());
                }
            }
            TunnelSshService service = service();
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(app, TunnelSshService.class), 0, 1));
            assertEquals(app.getString(R.string.error_always_vpn_profile_empty), ShadowToast.getTextOfLatestToast());
            await(() -> shadowOf(service).isStoppedBySelf());
        }
        Intent expired = startIntent();
        ((SshProfile) expired.getParcelableExtra("profileSaved")).protection.expires = true;
        assertEquals(Service.START_NOT_STICKY, service().onStartCommand(expired, 0, 1));
    }

    private Client bind(TunnelSshService service) {
        Intent bindIntent = new Intent(app, TunnelSshService.class).setAction(TunnelSshService.ACTION_BINDER);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TunnelSshService.class), service.onBind(bindIntent));
        Client client = new Client();
        new ServiceClient(app, client).bind();
        // Draining the looper delivers the connection callback, and with it the first state and
        // any queued messages.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void reconnectLogsTheNetworkStatusOnceWhileItIsUnchanged() throws Exception {
        TunnelSshService service = service();
        Client client = bind(service);
        Intent reconnect = new Intent(app, TunnelSshService.class).setAction(TunnelSshService.ACTION_RECONNECT);
        // The first reconnect logs one network-status message; the second, with the network
        // unchanged, logs nothing within 200 ms.
        service.onStartCommand(reconnect, 0, 1);
        await(() -> client.messages.size() == 1);
        service.onStartCommand(reconnect, 0, 2);
        Thread.sleep(200);
        assertEquals(1, client.messages.size());
    }

    @Test
    public void boundClientGetsStatesAndQueuedMessagesAndStopOrRevokeStops() throws Exception {
        TunnelSshService service = service();
        service.sendMessage(logging.LogLevel.INFO, "before bind");
        Client client = bind(service);
        // A message sent before any client was bound is kept and delivered when a client binds,
        // followed by the DISCONNECTED state.
        assertEquals("before bind", client.messages.get(0));
        assertEquals(ConnectionState.DISCONNECTED.ordinal(), (int) client.states.get(0));

        service.onStartCommand(startIntent(), 0, 1);
        // Starting with a profile takes the client to CONNECTED.
        assertEquals(ConnectionState.CONNECTED.ordinal(), (int) client.states.get(client.states.size() - 1));

        // The stop action reports DISCONNECTED and then stops the service.
        service.onStartCommand(new Intent(app, TunnelSshService.class).setAction(TunnelSshService.ACTION_STOP), 0, 2);
        assertEquals(ConnectionState.DISCONNECTED.ordinal(), (int) client.states.get(client.states.size() - 1));
        await(() -> shadowOf(service).isStoppedBySelf());

        TunnelSshService revoked = service();
        Client revokedClient = bind(revoked);
        // A revoke sends the revoked message to clients and stops the service.
        revoked.onRevoke();
        assertTrue(revokedClient.messages.contains(app.getString(R.string.vpn_revoked)));
        await(() -> shadowOf(revoked).isStoppedBySelf());
    }

    @Test
    public void aClientThatIsGoneIsDroppedAndTheOthersStillReceive() {
        TunnelSshService service = service();
        CallbackRegistry.LocalBinder binder = (CallbackRegistry.LocalBinder) service.onBind(
                new Intent(app, TunnelSshService.class).setAction(TunnelSshService.ACTION_BINDER));
        Client gone = new Client();
        gone.failOnMessage = true;
        Client alive = new Client();
        // Registering hands each client its first state, so gone.states is not empty when it is
        // read below.
        binder.register("gone", gone);
        binder.register("alive", alive);
        service.sendMessage(logging.LogLevel.INFO, "one");
        service.sendMessage(logging.LogLevel.INFO, "two");
        // Both messages reach the live client in order even though the other client throws on each
        // one.
        assertEquals(List.of("one", "two"), alive.messages);
        service.broadcastState(ConnectionState.CONNECTING);
        assertEquals(ConnectionState.CONNECTING.ordinal(), (int) alive.states.get(alive.states.size() - 1));
        // The failing client did not get CONNECTING, so after its failure it no longer receives
        // broadcasts.
        assertNotEquals(gone.states.get(gone.states.size() - 1), alive.states.get(alive.states.size() - 1));
    }
}
