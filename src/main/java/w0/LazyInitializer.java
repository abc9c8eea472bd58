/*
 * Supplies a view binding on demand. invoke uses the activity's layout inflater to inflate the
 * binding picked by the screen number given at construction. Numbers 3 to 8 map to six bindings.
 * Any other number is accepted by the constructor and only fails when invoke runs.
 */
package w0;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

import q7.ActivityAboutBinding;
import q7.ActivityConfigExportBinding;
import q7.ActivityFileSelectBinding;
import q7.ActivityLicensesBinding;

import databinding.ActivitySettingsBinding;
import databinding.SettingsSshBinding;

/** Inflates a screen's view binding on first use; the case names the screen. */
public final class LazyInitializer implements Function0<Object> {
    private final int screen;
    private final Activity activity;

    public LazyInitializer(int screen, Activity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Each call inflates a new binding. Keeping one, such as a lazy delegate that calls this
        // once, is up to the caller. For example, screen 7 inflates a fresh
        // ActivitySettingsBinding on every invoke.
        switch (screen) {
            case 3:
                return ActivityAboutBinding.inflate(activity.getLayoutInflater());
            case 4:
                return ActivityConfigExportBinding.inflate(activity.getLayoutInflater());
            case 5:
                return ActivityFileSelectBinding.inflate(activity.getLayoutInflater());
            case 6:
                return ActivityLicensesBinding.inflate(activity.getLayoutInflater());
            case 7:
                return ActivitySettingsBinding.inflate(activity.getLayoutInflater());
            case 8:
                return SettingsSshBinding.inflate(activity.getLayoutInflater());
            default:
                // For example, screen 2 or 9 ends here with IllegalArgumentException.
                throw new IllegalArgumentException("No binding for case " + screen);
        }
    }
}
