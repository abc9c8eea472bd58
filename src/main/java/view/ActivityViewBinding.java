/*
 * Binds the main screen's content layout. bind looks up four required children by ID and wraps the
 * toolbar child in its own binding. If any lookup returns null, it fails with a
 * NullPointerException naming that view's resource.
 */
package view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

import z2.AdView;

/** View binding of layout/activity_view (the main screen's content). */
public final class ActivityViewBinding {
    /**
     * The view passed to bind, kept as is.
     */
    public final View root;
    public final ToolbarMainBinding toolbarLayout;
    public final Button stateButton;
    public final TextView stateButtonText;
    public final AdView adView;

    private ActivityViewBinding(View root, ToolbarMainBinding toolbarLayout, Button stateButton,
            TextView stateButtonText, AdView adView) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.stateButton = stateButton;
        this.stateButtonText = stateButtonText;
        this.adView = adView;
    }

    /**
     * Lookups run in the order toolbarLayout, stateButton, stateButtonText, adView. id always
     * holds the last ID tried, so the exception names the first missing view. For example, a
     * layout that has a toolbar but no stateButton reports stateButton's resource name.
     */
    public static ActivityViewBinding bind(View rootView) {
        int id = R.id.toolbarLayout;
        View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolbarLayout != null) {
            id = R.id.stateButton;
            Button stateButton = ViewBindings.findChildViewById(rootView, id);
            if (stateButton != null) {
                id = R.id.stateButtonText;
                TextView stateButtonText = ViewBindings.findChildViewById(rootView, id);
                if (stateButtonText != null) {
                    id = R.id.adView;
                    AdView adView = ViewBindings.findChildViewById(rootView, id);
                    if (adView != null) {
                        // ToolbarMainBinding.bind can itself throw when the toolbar child has no
                        // toolbarMain inside it.
                        return new ActivityViewBinding(rootView, ToolbarMainBinding.bind(toolbarLayout),
                                stateButton, stateButtonText, adView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
