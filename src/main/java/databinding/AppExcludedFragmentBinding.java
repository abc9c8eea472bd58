/*
 * Binds the app_excluded_fragment layout by looking up a switch, a RecyclerView and a FrameLayout
 * under the root by id. inflate makes the layout without a parent. bind checks the three views in
 * order and throws a NullPointerException naming the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;
import com.google.android.material.materialswitch.MaterialSwitch;

/** View binding of layout/app_excluded_fragment. */
public final class AppExcludedFragmentBinding {
    public final View root;
    public final MaterialSwitch switchShowSystemApps;
    public final RecyclerView recyclerView;
    public final FrameLayout clLoadingList;

    private AppExcludedFragmentBinding(View root, MaterialSwitch switchShowSystemApps, RecyclerView recyclerView,
            FrameLayout clLoadingList) {
        this.root = root;
        this.switchShowSystemApps = switchShowSystemApps;
        this.recyclerView = recyclerView;
        this.clLoadingList = clLoadingList;
    }

    public static AppExcludedFragmentBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.app_excluded_fragment, null, false));
    }

    public static AppExcludedFragmentBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the view it
        // was looking for, so one throw serves all three cases. For example, if the switch is
        // found but the list is not, id is R.id.recyclerView when the block is left.
        missingId: {
            id = R.id.switchShowSystemApps;
            MaterialSwitch switchShowSystemApps = ViewBindings.findChildViewById(rootView, id);
            if (switchShowSystemApps == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.clLoadingList;
            FrameLayout clLoadingList = ViewBindings.findChildViewById(rootView, id);
            if (clLoadingList == null) break missingId;
            // Only reached when all three views were found.
            return new AppExcludedFragmentBinding(rootView, switchShowSystemApps, recyclerView, clLoadingList);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
