package q0;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evnetec.sockshttp.activity.ConfigConverterActivity;

/** Case 15: the main screen the converter opened on success has returned, so the converter ends. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * The mode is not read here.
     */
    public final int mode;
    private final ConfigConverterActivity activity;

    public ResultCallback(int mode, ConfigConverterActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The converter finishes on any result code, so backing out of the main screen also closes
        // the converter instead of returning to it.
        activity.finish();
    }
}
