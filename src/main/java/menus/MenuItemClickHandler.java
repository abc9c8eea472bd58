package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.fragment.LogsFragment;
import com.evnetec.sockshttp.viewmodel.LogsViewModel;

import logging.LogsAdapterCallbacks;

/** Case 17: the logs toolbar's menu: show/hide the debug options, copy the log, clear it. */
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
            model.logsOptionsVisibility.setValue(!Boolean.TRUE.equals(model.logsOptionsVisibility.getValue()));
        } else if (id == R.id.miLogsCopy) {
            new LogsAdapterCallbacks(fragment).invoke(model.logsText());
        } else if (id == R.id.miLogsClear) {
            model.clearLogs();
        } else {
            return false;
        }
        return true;
    }
}
