/*
 * Binds the licenses screen's layout to typed fields: a toolbar layout and two text views, all
 * required. bind checks them in a fixed order and throws at the first one absent.
 */
package q7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

/** View binding of layout/activity_licenses. */
public final class ActivityLicensesBinding {
    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView lastUpdateText;
    public final TextView licensesText;

    private ActivityLicensesBinding(View root, ToolbarLayoutBinding toolbarLayout, TextView lastUpdateText,
            TextView licensesText) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.lastUpdateText = lastUpdateText;
        this.licensesText = licensesText;
    }

    public static ActivityLicensesBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller adds the root to a window or view.
        return bind(inflater.inflate(R.layout.activity_licenses, null, false));
    }

    public static ActivityLicensesBinding bind(View rootView) {
        // id is updated before each lookup so the thrown message names the view that failed.
        int id = R.id.toolbarLayout;
        View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolbarLayout != null) {
            id = R.id.lastUpdateText;
            TextView lastUpdateText = ViewBindings.findChildViewById(rootView, id);
            if (lastUpdateText != null) {
                id = R.id.licensesText;
                TextView licensesText = ViewBindings.findChildViewById(rootView, id);
                if (licensesText != null) {
                    // Returned only when all three lookups succeed; binding the toolbar layout can
                    // still throw for a missing toolbar.
                    return new ActivityLicensesBinding(rootView, ToolbarLayoutBinding.bind(toolbarLayout),
                            lastUpdateText, licensesText);
                }
            }
        }
        // Reached only after a null lookup; e.g. a layout without lastUpdateText reports that id
        // and never checks licensesText.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
