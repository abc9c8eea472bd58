package focus;

import android.view.View;
import android.widget.TextView;

import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;

/** Focus listener of the SSH settings form's private key field (case 2, the only one). */
public final class FocusListener implements View.OnFocusChangeListener {
    public FocusListener(int field, SettingsSshActivity activity) {
    }

    /**
     * view must be a TextView, or the cast fails.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The key shows whole while it is edited, and on one line otherwise.
        ((TextView) view).setMaxLines(hasFocus ? Integer.MAX_VALUE : 1);
    }
}
