package main;

import android.view.View;

import com.evnetec.sockshttp.activity.MainActivity;
import com.evnetec.sockshttp.viewmodel.HomeViewModel;

import java.util.ArrayList;

import editor.ProfileEditor;
import model.ProfileError;
import state.ConnectionState;
import state.UiState;

/**
 * The state button (0) and its text (1): starts the tunnel with the current profile, or tells
 * why it cannot, or stops it when it runs.
 */
public final class ClickListener implements View.OnClickListener {
    private final MainActivity activity;
    public final int view;

    public ClickListener(MainActivity activity, int view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        HomeViewModel model = activity.getHomeViewModel();
        // Any state but DISCONNECTED stops the service, so a tap while connecting stops it too.
        if (model.connectionState.getValue() != ConnectionState.DISCONNECTED) {
            model.stopService();
            return;
        }
        UiState state = (UiState) model.profileMerged.getValue();
        ProfileEditor editor = activity.findExtraDetailsFragment();
        // The details' edits are applied and saved first, as on pause.
        if (state != null && editor != null && editor.applyChanges(state)) {
            model.launchProfileAction(state);
        }
        ProfileError error = null;
        if (state == null) {
            error = ProfileError.EMPTY_PROFILE;
        } else if (state.configProtect.isExpired(System.currentTimeMillis())) {
            error = ProfileError.EXPIRED;
        } else {
            ArrayList<ProfileError> errors = state.profile.getErrors();
            if (!errors.isEmpty()) {
                // Only the first error is shown.
                error = errors.get(0);
            }
        }
        if (error != null) {
            model.errorLive.setValue(error);
        } else {
            // Reached only with no error, so state is non-null here.
            activity.resultLauncherHelper.connect(state.profile);
        }
    }
}
