/*
 * Lets one class act as the insets listener, an activity-result callback and the drawer's item
 * listener for the main screen, with the action number fixed at construction. Only
 * onActivityResult reads that number; the other two behave the same for any value. Results pass to
 * the screen's HomeViewModel, either as a new profile state or as a reload request.
 */
package main;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.AboutActivity;
import com.evnetec.sockshttp.activity.MainActivity;
import com.evnetec.sockshttp.activity.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;

import model.SshProfile;
import state.UiState;

/**
 * 0 pads the screen by the system bars; 1 saves the profile the SSH settings return; 2 and 3
 * reload after an import or an export; 4 the drawer's items.
 */
public final class MainActionListener implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult>,
        NavigationView.OnNavigationItemSelectedListener {
    private final MainActivity activity;
    /**
     * Chosen per registration by the caller; only onActivityResult branches on it.
     */
    private final int action;

    public MainActionListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Only system bars count, so the IME and display cutouts add no padding; e.g. a 24 px
        // status bar and a 48 px navigation bar give top 24 and bottom 48.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // CONSUMED stops these insets reaching the view's children, so they are not applied a
        // second time further down.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled screen (back pressed gives RESULT_CANCELED) changes nothing, whatever the
        // action.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        if (action == 1) {
            Intent data = result.getData();
            // A null Intent or a missing extra leaves profile null, and the instanceof check below
            // then drops the result.
            Parcelable profile = data != null ? data.getParcelableExtra("sks::profileExtra") : null;
            if (profile instanceof SshProfile) {
                // Keeps the name of the config already loaded; with no current state the new state
                // gets a null name.
                UiState current = (UiState) activity.getHomeViewModel().profileMerged.getValue();
                activity.getHomeViewModel().launchProfileAction(
                        new UiState((SshProfile) profile, current != null ? current.configName : null));
            }
        } else {
            // Every action other than 1 ignores the result data and reloads through launchSync.
            activity.getHomeViewModel().launchSync();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.miPhoneConfg) {
            activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        } else if (id == R.id.miAppSettings) {
            // Goes through settingsLauncher rather than startActivity so the result returns to the
            // callback registered with that launcher.
            activity.settingsLauncher.launch(new Intent(activity, SettingsActivity.class));
        } else if (id == R.id.miAbout) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
        // The drawer closes for every item, including an id none of the branches match; returning
        // true tells NavigationView to show the item as selected.
        activity.getBinding().drawerLayoutMain.closeDrawer(GravityCompat.START);
        return true;
    }
}
