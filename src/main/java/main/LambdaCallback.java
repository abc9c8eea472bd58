/*
 * One Function1 class serves many observers of the main screen. The action number, fixed at
 * construction, picks the branch in invoke, and value is cast to whatever that observer delivers.
 * Each call fetches the home view model anew from the activity. Action 2 and any other unlisted
 * number do nothing.
 */
package main;

import android.widget.Toast;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.MainActivity;
import com.evnetec.sockshttp.viewmodel.HomeViewModel;

import j8.Stats;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.LogMessage;
import model.ProfileError;
import model.SshProfile;
import state.ConnectionState;
import state.UiState;

/**
 * The main screen's reactions: 0 reload after an import, 1 exit after the stop, 3–13 the view
 * model's values, 14 the connect flow's report.
 */
public final class LambdaCallback implements Function1<Object, Unit> {
    private final MainActivity activity;
    private final int action;

    public LambdaCallback(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Unit invoke(Object value) {
        HomeViewModel model = activity.getHomeViewModel();
        switch (action) {
            case 0:
                model.launchSync();
                break;
            case 1:
                activity.finishAffinity();
                break;
            case 3:
            case 7:
                // Here the value is a string resource id.
                activity.showErrorSnackbar((Integer) value);
                break;
            case 4:
                // The value must be a View visibility constant such as VISIBLE or GONE.
                activity.getBinding().content.adView.setVisibility((Integer) value);
                break;
            case 5:
            case 11:
                // The value itself is ignored; both the state and the traffic are reread from the
                // model.
                showState(model);
                break;
            case 6:
                Toast.makeText(activity, (Integer) value, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                // The value is the enabled flag, true while the model is not busy.
                activity.getBinding().content.stateButton.setEnabled((Boolean) value);
                break;
            case 9:
                UiState state = (UiState) value;
                // A null state clears the subtitle.
                activity.getBinding().content.toolbarLayout.toolbarMain.setSubtitle(state != null ? state.configName : null);
                break;
            case 10:
                activity.showErrorSnackbar(errorText((ProfileError) value));
                break;
            case 12:
                activity.addLogItemUseCase.invoke((LogMessage) value);
                break;
            case 13:
                // Checked against the current time only when a profile arrives; a null profile
                // shows nothing.
                if (value != null && ((SshProfile) value).protection.isExpired(System.currentTimeMillis())) {
                    activity.showErrorSnackbar(R.string.error_config_expired);
                }
                break;
            case 14:
                // ResultLauncherHelper reports either an error string id or a ConnectionState;
                // only the latter changes the model's state.
                if (value instanceof Integer) {
                    activity.showErrorSnackbar((Integer) value);
                } else {
                    model.connectionState.setValue((ConnectionState) value);
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the button's start or stop label and the status text. For example, CONNECTED with 1200
     * received and 300 sent gives the connected label, a line break, then both numbers through
     * stats_format.
     */
    private void showState(HomeViewModel model) {
        ConnectionState state = model.connectionState.getValue();
        Stats stats = model.statsFlow.getValue();
        // Only DISCONNECTED counts as stopped; any other state, such as CONNECTING, shows the stop
        // label.
        boolean stopped = state == ConnectionState.DISCONNECTED;
        activity.getBinding().content.stateButton.setText(stopped ? R.string.state_button_start : R.string.state_button_stop);
        String label = activity.getString(stopped ? R.string.state_disconnected
                : state == ConnectionState.CONNECTING ? R.string.state_connecting : R.string.state_connected);
        // The traffic counters answer -1 where they are unsupported; no figures are shown then.
        activity.getBinding().content.stateButtonText.setText(stopped || stats.received < 0 || stats.sent < 0 ? label
                : label + "\n" + activity.getString(R.string.stats_format, stats.received, stats.sent));
    }

    /**
     * Maps a profile error to its message resource; EMPTY_PROFILE and any error not listed fall to
     * the empty-profile message.
     */
    public static int errorText(ProfileError error) {
        switch (error) {
            case EXPIRED:
                return R.string.error_config_expired;
            case INVALID_UDP_GATEWAY:
                return R.string.error_invalid_udp_gateway;
            case INVALID_SSH_SERVER:
                return R.string.error_invalid_ssh_server;
            case INVALID_SSH_PORT:
                return R.string.error_invalid_ssh_port;
            case INVALID_DNS_CUSTOM:
                return R.string.error_invalid_dns_custom;
            default:
                return R.string.error_profile_empty;
        }
    }
}
