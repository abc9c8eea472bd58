package preferences;

import androidx.appcompat.app.AppCompatDelegate;

/** The general settings' night mode: the entry value is an AppCompatDelegate night mode. */
public final class SettingsCompanion {
    /** Applies the night mode of the entry value; none (null) follows the system. */
    public static void applyNightMode(String value) {
        // The entry value must be a night mode constant as text, for example "2" for
        // MODE_NIGHT_YES. Other text throws NumberFormatException.
        AppCompatDelegate.setDefaultNightMode(value == null ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : Integer.parseInt(value));
    }
}
