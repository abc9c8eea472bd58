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
        // The form edits a copy of the current profile (a new one when there is none); only a save replaces it.
        activity.profileSsh = profile != null ? ((SshProfile) profile).copy() : new SshProfile();
        // This runs on every emission of the observed profile, so a new value replaces any unsaved
        // edits in the form.
        activity.setupListeners();
        activity.populateFields(activity.profileSsh);
        return Unit.INSTANCE;
    }
}
