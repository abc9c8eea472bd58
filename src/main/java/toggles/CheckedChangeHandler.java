/*
 * Passes each change of the switch's checked state straight to the given fragment's view model as
 * its debug mode. The button argument is not read.
 */
package toggles;

import android.widget.CompoundButton;

import com.evnetec.sockshttp.fragment.LogsFragment;

/** Case 1: the logs screen's switch sets the debug mode. */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final int mode;
    private final LogsFragment fragment;

    public CheckedChangeHandler(int mode, LogsFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The view model is fetched from the fragment on every change rather than held here.
        fragment.getViewModel().setDebugMode(checked);
    }
}
