/*
 * Navigation click handler for the logs toolbar that closes the drawer holding the logs container.
 */
package logging;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.fragment.LogsFragment;

/** Case 5: the logs toolbar's navigation closes the drawer that holds the logs. */
public final class LogsNavigationListener implements View.OnClickListener {
    private final int mode;
    private final LogsFragment fragment;

    public LogsNavigationListener(int mode, LogsFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The container's direct parent must be the DrawerLayout, or the cast fails; closeDrawer
        // takes the drawer view itself.
        View drawer = fragment.requireActivity().findViewById(R.id.fragment_logs);
        ((DrawerLayout) drawer.getParent()).closeDrawer(drawer);
    }
}
