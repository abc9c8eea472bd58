/*
 * Turns three live values of the converter view model into screen actions, with one instance per
 * value and the mode number choosing the branch. The profile result is set before the screen
 * either continues to the main screen or finishes. The question dialog is the only path that talks
 * back to the view model: whichever way the dialog ends, answer stores the reply there and counts
 * down the latch the conversion is waiting on.
 */
package a7;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evnetec.sockshttp.activity.ConfigConverterActivity;
import com.evnetec.sockshttp.activity.MainActivity;
import com.evnetec.sockshttp.viewmodel.ConfigConverterViewModel;

import converter.ConversionRequest;

import event.Event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.Config;

/**
 * The converter's view-model observers: 0 a converted config (the result, then the main screen
 * when asked for), 1 a status (the reason the conversion stopped, then the screen ends), 2 a
 * question (a dialog whose answer releases the waiting conversion).
 */
public final class ConfigConverterObserver implements Function1<Object, Unit> {
    private final ConfigConverterActivity activity;
    private final int mode;

    public ConfigConverterObserver(ConfigConverterActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Object value) {
        switch (mode) {
            case 0:
                // The result is set before either branch, so it is already in place whether the
                // screen finishes now or after the main screen returns through the result
                // launcher.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sks::profileExtra", ((Config) value).profile));
                if ((Boolean) activity.openMainActivityOnSuccess.getValue(activity, ConfigConverterActivity.delegatedProperties[0])) {
                    activity.resultLauncher.launch(new Intent(activity, MainActivity.class)
                            .putExtra("sks::importedProfile", true));
                } else {
                    activity.finish();
                }
                break;
            case 1:
                Toast.makeText(activity, (String) value, Toast.LENGTH_LONG).show();
                activity.finishActivity();
                break;
            default:
                Event<?> event = (Event<?>) value;
                // The handled flag stops a second dialog when the same event is delivered again to
                // this observer.
                if (!event.handled) {
                    new AlertDialog.Builder(activity)
                            .setMessage(((ConversionRequest) event.content).message)
                            .setPositiveButton(android.R.string.ok, (d, w) -> answer(event, true))
                            .setNegativeButton(android.R.string.cancel, (d, w) -> answer(event, false))
                            .setOnCancelListener(d -> answer(event, false))
                            .show();
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Each way the dialog ends (OK, Cancel or cancelling it outright) arrives here. The reply is
     * stored before countDown, so the side released by the latch reads the new value.
     */
    private void answer(Event<?> event, boolean confirmed) {
        ConfigConverterViewModel vm = (ConfigConverterViewModel) activity.viewModel.getValue();
        event.handled = true;
        vm.setReady(confirmed);
        vm.getReadyLatch().countDown();
    }
}
