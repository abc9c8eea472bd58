package a7;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evnetec.sockshttp.activity.FileSelectActivity;

/**
 * The file screen's results: 0 the converter's (a converted config ends this screen with it),
 * 1 the system picker's (the picked file goes to the converter).
 */
public final class FileSelectResultCallback implements ActivityResultCallback<ActivityResult> {
    private final FileSelectActivity activity;
    private final int mode;

    public FileSelectResultCallback(FileSelectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (mode == 0) {
            // The converter has returned either way, so loading ends on cancel too.
            activity.getViewModel().loading.setValue(Boolean.FALSE);
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The converter's data, the converted profile, passes unchanged to this screen's
                // caller.
                activity.setResult(Activity.RESULT_OK, result.getData());
                activity.finish();
            }
        } else if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
            activity.openConverter(activity, result.getData());
        }
    }
}
