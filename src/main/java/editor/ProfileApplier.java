package editor;

import model.SshProfile;

/** A form that writes what it shows into a profile. */
public interface ProfileApplier {
    /**
     * Called with the profile to fill from the form's fields.
     */
    boolean applyToProfile(SshProfile profile);
}
