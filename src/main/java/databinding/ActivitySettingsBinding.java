/*
 * Binds the activity_settings layout's root and its app bar, which is bound in turn as a
 * ToolbarLayoutBinding. inflate creates the layout without a parent, and bind throws a
 * NullPointerException naming the app bar when it is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

import q7.ToolbarLayoutBinding;

/** View binding of layout/activity_settings. */
public final class ActivitySettingsBinding {
    public final View root;
    public final ToolbarLayoutBinding appBar;

    private ActivitySettingsBinding(View root, ToolbarLayoutBinding appBar) {
        this.root = root;
        this.appBar = appBar;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public static ActivitySettingsBinding bind(View rootView) {
        View appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.appBar)));
        }
        // The root is kept as a plain View, with no cast.
        return new ActivitySettingsBinding(rootView, ToolbarLayoutBinding.bind(appBar));
    }
}
