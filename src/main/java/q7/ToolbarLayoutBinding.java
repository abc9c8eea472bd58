/*
 * Binds an included app bar to its required toolbar child. It has no inflate method; the other
 * bindings call bind on the view they have already found.
 */
package q7;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout/toolbar_layout (an app bar holding the screen's toolbar). */
public final class ToolbarLayoutBinding {
    public final AppBarLayout root;
    public final MaterialToolbar toolbar;

    private ToolbarLayoutBinding(AppBarLayout root, MaterialToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public static ToolbarLayoutBinding bind(View rootView) {
        // A missing toolbar throws at once, naming R.id.toolbar.
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.toolbar)));
        }
        // The cast needs the bound view to be an AppBarLayout; any other type throws
        // ClassCastException here.
        return new ToolbarLayoutBinding((AppBarLayout) rootView, toolbar);
    }
}
