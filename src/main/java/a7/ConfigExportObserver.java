/*
 * Handles the result of the folder picker the export screen starts. On success it exports the
 * profile the view model currently holds, with the screen's protection settings, into the folder
 * that came back.
 */
package a7;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evnetec.sockshttp.activity.ConfigExportActivity;

import model.SshProfile;

/** The folder picked for the export (action CHOOSE_FOLDER): the config is written there. */
public final class ConfigExportObserver implements ActivityResultCallback<ActivityResult> {
    private final ConfigExportActivity activity;

    public ConfigExportObserver(ConfigExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled pick exports nothing. The folder Uri is read from the sks::dirSelected extra
        // that the file screen puts into its result.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.getViewModel().export((SshProfile) activity.getViewModel().profiles.getValue(),
                    activity.configProtect, result.getData().getParcelableExtra("sks::dirSelected"));
        }
    }
}
