/*
 * Binds the ip_excluded_fragment layout, whose root is a LinearLayout, to its text field, add
 * button and RecyclerView. Unlike the other inflate methods, this one takes a parent. The layout
 * is inflated against that parent without attaching and is added only when attachToParent is true.
 * bind then looks up the three views in order and throws on the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

/** View binding of layout/ip_excluded_fragment. */
public final class IpExcludedFragmentBinding {
    public final LinearLayout root;
    public final EditText etIpAddress;
    public final Button fabAdd;
    public final RecyclerView rvIpExcludedList;

    private IpExcludedFragmentBinding(LinearLayout root, EditText etIpAddress, Button fabAdd, RecyclerView rvIpExcludedList) {
        this.root = root;
        this.etIpAddress = etIpAddress;
        this.fabAdd = fabAdd;
        this.rvIpExcludedList = rvIpExcludedList;
    }

    public static IpExcludedFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its layout params apply to the root, while false leaves attaching to
        // the step below.
        View root = inflater.inflate(R.layout.ip_excluded_fragment, parent, false);
        if (attachToParent) {
            // Only here must parent be non-null. With attachToParent false, a null parent is fine.
            parent.addView(root);
        }
        return bind(root);
    }

    public static IpExcludedFragmentBinding bind(View rootView) {
        int id;
        // A failed lookup leaves this block with id naming the missing view, which the throw below
        // reports.
        missingId: {
            id = R.id.etIpAddress;
            EditText etIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (etIpAddress == null) break missingId;
            id = R.id.fabAdd;
            Button fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) break missingId;
            id = R.id.rvIpExcludedList;
            RecyclerView rvIpExcludedList = ViewBindings.findChildViewById(rootView, id);
            if (rvIpExcludedList == null) break missingId;
            // The cast expects the layout's root to be a LinearLayout.
            return new IpExcludedFragmentBinding((LinearLayout) rootView, etIpAddress, fabAdd, rvIpExcludedList);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
