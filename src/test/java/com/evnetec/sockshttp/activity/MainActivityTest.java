package com.evnetec.sockshttp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** The launcher's start; also the README's way to see the main screen (it prints what shows). */
    static ActivityController<MainActivity> launch() {
        // The host's part of bindService: the client gets the running service's binder.
        TunnelSshService service = Robolectric.buildService(TunnelSshService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TunnelSshService.class),
                service.onBind(new Intent().setAction(TunnelSshService.ACTION_BINDER)));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void launcherOpensTheMainScreen() {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            Menu drawer = activity.getBinding().drawerNavigationView.getMenu();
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
}
