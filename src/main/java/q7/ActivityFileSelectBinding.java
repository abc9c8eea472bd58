/*
 * Binds the file selection screen's layout to typed fields: a toolbar layout and a progress bar,
 * both required, checked in that order.
 */
package q7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

/** View binding of layout/activity_file_select. */
public final class ActivityFileSelectBinding {
    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final ProgressBar progress;

    private ActivityFileSelectBinding(View root, ToolbarLayoutBinding toolbarLayout, ProgressBar progress) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.progress = progress;
    }

    public static ActivityFileSelectBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller adds the root to a window or view.
        return bind(inflater.inflate(R.layout.activity_file_select, null, false));
    }

    public static ActivityFileSelectBinding bind(View rootView) {
        // Set before each lookup so the thrown message names the view that was missing, e.g.
        // R.id.progress when only the bar is absent.
        int id = R.id.toolbarLayout;
        View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolbarLayout != null) {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                // Returned only when both lookups succeed; the toolbar binding then checks its own
                // toolbar child.
                return new ActivityFileSelectBinding(rootView, ToolbarLayoutBinding.bind(toolbarLayout), progress);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
