/*
 * Answers the two permission launchers of the connect flow, storing the VPN answer in the shared
 * helper and counting down that launcher's latch.
 */
package result;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import helper.ResultLauncherHelper;

/** The answers of the connect flow's launchers: 0 the VPN permission screen, 1 the notification permission. */
@SuppressWarnings("rawtypes")
public final class LauncherCallback implements ActivityResultCallback {
    private final ResultLauncherHelper helper;
    private final int launcher;

    public LauncherCallback(ResultLauncherHelper helper, int launcher) {
        this.helper = helper;
        this.launcher = launcher;
    }

    @Override
    public void onActivityResult(Object result) {
        if (launcher == 0) {
            // Only RESULT_OK counts as granted; written before the count-down, so whatever
            // resultLatch releases reads the answer already set.
            helper.vpnGranted = ((ActivityResult) result).getResultCode() == Activity.RESULT_OK;
            helper.resultLatch.countDown();
        } else {
            // The notification result is not read; only the latch counts down, so the flow goes on
            // whether it was granted or not.
            helper.contractLatch.countDown();
        }
    }
}
