/*
 * Answers the logs toolbar's menu clicks, toggling the options panel's visibility in the
 * fragment's view model.
 */
package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.fragment.LogsFragment;
import com.evnetec.sockshttp.viewmodel.LogsViewModel;

/** Case 17: the logs toolbar's menu: show/hide the debug options. */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    private final int mode;
    private final LogsFragment fragment;

    public MenuItemClickHandler(int mode, LogsFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        LogsViewModel model = fragment.getViewModel();
        int id = item.getItemId();
        if (id == R.id.miLogsOptions) {
            // A null value counts as hidden, so the first tap sets true; each later tap flips it.
            model.logsOptionsVisibility.setValue(!Boolean.TRUE.equals(model.logsOptionsVisibility.getValue()));
        } else {
            // Returning false marks any other item as not handled by this listener.
            return false;
        }
        return true;
    }
}
