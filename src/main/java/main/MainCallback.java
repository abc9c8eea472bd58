/*
 * Runs one of three deferred actions for the main screen as a Kotlin no-argument function, picked
 * by the action number given at construction.
 */
package main;

import android.content.Intent;

import com.evnetec.sockshttp.activity.FileSelectActivity;
import com.evnetec.sockshttp.activity.MainActivity;

import databinding.ActivityMainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** 0 inflates the main screen's binding; after the ad flow, 1 opens the SSH settings and 2 the import screen. */
public final class MainCallback implements Function0<Object> {
    private final MainActivity activity;
    private final int action;

    public MainCallback(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Only case 0 returns a real value, the new binding; cases 1 and the default run for their
        // effect and return Unit.
        switch (action) {
            case 0:
                return ActivityMainBinding.inflate(activity.getLayoutInflater());
            case 1:
                MainActivity.openSettings(activity);
                break;
            // Every number other than 0 and 1 lands here; launching through configImportLauncher
            // routes the picked file's result to that launcher's callback.
            default:
                activity.configImportLauncher.launch(
                        new Intent(activity, FileSelectActivity.class).putExtra("sks:extraOnlyImportFile", true));
                break;
        }
        return Unit.INSTANCE;
    }
}
