/*
 * Receives values from the general settings' observed sources, one instance per source chosen by
 * the value number, and always returns Unit.
 */
package preferences;

import android.net.Uri;

import androidx.preference.Preference;

import com.evnetec.sockshttp.fragment.preference.SettingsPreferenceFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.SshProfile;

/** The general settings' observers: 0 loading, 1 the folder to save files in, 2 the profile. */
public final class ObserverCallback implements Function1<Object, Unit> {
    private final SettingsPreferenceFragment fragment;
    private final int value;

    public ObserverCallback(SettingsPreferenceFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Unit invoke(Object it) {
        // A number other than 0, 1 or 2 does nothing and still returns Unit.
        switch (value) {
            case 0:
                // The settings stay locked while the tunnel is connecting.
                fragment.getPreferenceScreen().setEnabled(!(Boolean) it);
                break;
            case 1:
                // The observed value must be a Uri; its path becomes the summary of the directory
                // preference.
                Preference dir = fragment.findPreference(SettingsPreferenceFragment.DIR_TO_SAVE_AS_FILE_KEY);
                dir.setSummary(((Uri) it).getPath());
                break;
            case 2:
                // Replaces the fragment's profile with each newly observed one.
                fragment.profileSsh = (SshProfile) it;
                break;
        }
        return Unit.INSTANCE;
    }
}
