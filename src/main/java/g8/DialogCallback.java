package g8;

import callback.ServiceCallback;

import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel;

import logging.LogMessage;

import state.ConnectionState;

/** What TunnelSshService reports to a view model; the case names the view model. */
public final class DialogCallback implements ServiceCallback {
    private final Object owner;
    private final int target;

    public DialogCallback(Object owner, int target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onStateChanged(int state) {
        switch (target) {
            case 1:
                // The settings load (are locked) while the tunnel is connecting.
                ((ProfileSettingsViewModel) owner).loadingFlow.setValue(state == ConnectionState.CONNECTING.ordinal());
                break;
        }
    }

    @Override
    public void onLogMessage(LogMessage message) {
    }
}
