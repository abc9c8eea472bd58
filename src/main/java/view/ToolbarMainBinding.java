/*
 * Binds the toolbar layout, whose root must be an AppBarLayout holding a MaterialToolbar with ID
 * toolbarMain. If the toolbar is absent, bind throws a NullPointerException naming that ID.
 */
package view;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout/toolbar_main. */
public final class ToolbarMainBinding {
    public final AppBarLayout root;
    public final MaterialToolbar toolbarMain;

    private ToolbarMainBinding(AppBarLayout root, MaterialToolbar toolbarMain) {
        this.root = root;
        this.toolbarMain = toolbarMain;
    }

    public static ToolbarMainBinding bind(View rootView) {
        MaterialToolbar toolbarMain = ViewBindings.findChildViewById(rootView, R.id.toolbarMain);
        if (toolbarMain == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.toolbarMain)));
        }
        // The cast throws ClassCastException when the given view is not an AppBarLayout.
        return new ToolbarMainBinding((AppBarLayout) rootView, toolbarMain);
    }
}
