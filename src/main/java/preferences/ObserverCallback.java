package preferences;

import com.evnetec.sockshttp.fragment.preference.SettingsPreferenceFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.SshProfile;

/** The general settings' observers: 0 loading, 1 the folder's files, 2 the current profile. */
public final class ObserverCallback implements Function1<Object, Unit> {
    private final SettingsPreferenceFragment fragment;
    private final int value;

    public ObserverCallback(SettingsPreferenceFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Unit invoke(Object it) {
        switch (value) {
            case 0:
                // The settings stay locked while the tunnel is busy.
                fragment.getPreferenceScreen().setEnabled(!(Boolean) it);
                break;
            case 2:
                fragment.profileSsh = (SshProfile) it;
                break;
        }
        return Unit.INSTANCE;
    }
}
