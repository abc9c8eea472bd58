package functions;

import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.SshProfile;

/** The SSH settings form's profile observer (case 2, the only one): fills the form. */
public final class ProfileCallback implements Function1<Object, Unit> {
    private final SettingsSshActivity activity;

    public ProfileCallback(int value, SettingsSshActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object profile) {
        // With no current profile, the form edits a new one.
        activity.profileSsh = profile != null ? (SshProfile) profile : new SshProfile();
        activity.setupListeners();
        activity.populateFields(activity.profileSsh);
        return Unit.INSTANCE;
    }
}
