/*
 * Binds the views of the activity_main layout. The root is a DrawerLayout, the included content
 * view is bound through ActivityViewBinding, and the navigation view is found by id. inflate
 * creates the layout without a parent and hands it to bind, which checks the two children in order
 * and throws on the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;
import com.google.android.material.navigation.NavigationView;

import view.ActivityViewBinding;

/** View binding of layout/activity_main. */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final ActivityViewBinding content;
    /**
     * The same DrawerLayout object as root, under a second name.
     */
    public final DrawerLayout drawerLayoutMain;
    public final NavigationView drawerNavigationView;

    private ActivityMainBinding(DrawerLayout root, ActivityViewBinding content, NavigationView drawerNavigationView) {
        this.root = root;
        this.content = content;
        this.drawerLayoutMain = root;
        this.drawerNavigationView = drawerNavigationView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches root itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        // id holds the id currently being looked up, so the throw below names whichever one was
        // missing.
        int id = R.id.content;
        View content = ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.drawerNavigationView;
            NavigationView drawerNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (drawerNavigationView != null) {
                // The cast expects the layout's root to be a DrawerLayout.
                return new ActivityMainBinding((DrawerLayout) rootView, ActivityViewBinding.bind(content),
                        drawerNavigationView);
            }
        }
        // Reached when either child is absent; the message gives the resource name of the last id
        // looked up.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
