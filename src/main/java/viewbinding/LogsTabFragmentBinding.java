/*
 * Holds the logs tab's views as public final fields, filled only through the constructor. Unlike
 * the other bindings here, it has no bind or inflate method, so the caller supplies every view and
 * the mode number.
 */
package viewbinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;

/** View binding of layout/logs_tab_fragment (LogsFragment looks its views up itself). */
public final class LogsTabFragmentBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBarLogs;
    /**
     * Changing a ConstraintLayout Group's visibility changes that of each view it references, so
     * the debug menu's views show or hide together.
     */
    public final Group debugMenuGroup;
    public final MaterialSwitch debugModeSwitch;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;
    public final TextView localIpText;
    public final int mode;

    /**
     * No argument is checked, so a null view is stored as null and only fails when a caller uses
     * that field.
     */
    public LogsTabFragmentBinding(ConstraintLayout root, AppBarLayout appBarLogs, Group debugMenuGroup,
            MaterialSwitch debugModeSwitch, RecyclerView recyclerView, MaterialToolbar toolbar, TextView localIpText,
            int mode) {
        this.root = root;
        this.appBarLogs = appBarLogs;
        this.debugMenuGroup = debugMenuGroup;
        this.debugModeSwitch = debugModeSwitch;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.localIpText = localIpText;
        this.mode = mode;
    }
}
