/*
 * Binds the config export screen's layout to typed fields. bind looks up eleven required children
 * in a fixed order inside one labelled block and leaves it at the first one absent, so the return
 * runs only when every lookup has succeeded. inflate creates the tree without a parent and passes
 * it to bind.
 */
package q7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

/** View binding of layout/activity_config_export. */
public final class ActivityConfigExportBinding {
    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;
    /**
     * Typed as a plain View, so only its presence is checked, not its class.
     */
    public final View snackbarAnchor;
    public final CheckBox lockServer;
    public final CheckBox lockCredentials;
    public final CheckBox blockEdition;
    public final CheckBox expires;
    public final TextView expiryDateText;
    /**
     * A RadioGroup, so at most one of its buttons is checked at a time.
     */
    public final RadioGroup actions;
    public final Button btnExport;
    public final TextView exportedText;
    public final TextView importedText;

    private ActivityConfigExportBinding(View root, ToolbarLayoutBinding toolbarLayout, View snackbarAnchor,
            CheckBox lockServer, CheckBox lockCredentials, CheckBox blockEdition, CheckBox expires,
            TextView expiryDateText, RadioGroup actions, Button btnExport, TextView exportedText,
            TextView importedText) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.snackbarAnchor = snackbarAnchor;
        this.lockServer = lockServer;
        this.lockCredentials = lockCredentials;
        this.blockEdition = blockEdition;
        this.expires = expires;
        this.expiryDateText = expiryDateText;
        this.actions = actions;
        this.btnExport = btnExport;
        this.exportedText = exportedText;
        this.importedText = importedText;
    }

    public static ActivityConfigExportBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller adds the root to a window or view.
        return bind(inflater.inflate(R.layout.activity_config_export, null, false));
    }

    public static ActivityConfigExportBinding bind(View rootView) {
        // Declared outside the block so the throw after it can still read the id of the lookup
        // that failed.
        int id;
        // Each break missingId jumps past the return straight to the throw, in place of nested
        // ifs.
        missingId: {
            id = R.id.toolbarLayout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            // The first failure wins; e.g. with both lockServer and expires missing, only
            // lockServer is reported.
            if (toolbarLayout == null) break missingId;
            id = R.id.snackbarAnchor;
            View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) break missingId;
            id = R.id.lockServer;
            CheckBox lockServer = ViewBindings.findChildViewById(rootView, id);
            if (lockServer == null) break missingId;
            id = R.id.lockCredentials;
            CheckBox lockCredentials = ViewBindings.findChildViewById(rootView, id);
            if (lockCredentials == null) break missingId;
            id = R.id.blockEdition;
            CheckBox blockEdition = ViewBindings.findChildViewById(rootView, id);
            if (blockEdition == null) break missingId;
            id = R.id.expires;
            CheckBox expires = ViewBindings.findChildViewById(rootView, id);
            if (expires == null) break missingId;
            id = R.id.expiryDateText;
            TextView expiryDateText = ViewBindings.findChildViewById(rootView, id);
            if (expiryDateText == null) break missingId;
            id = R.id.actions;
            RadioGroup actions = ViewBindings.findChildViewById(rootView, id);
            if (actions == null) break missingId;
            id = R.id.btnExport;
            Button btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) break missingId;
            id = R.id.exportedText;
            TextView exportedText = ViewBindings.findChildViewById(rootView, id);
            if (exportedText == null) break missingId;
            id = R.id.importedText;
            TextView importedText = ViewBindings.findChildViewById(rootView, id);
            if (importedText == null) break missingId;
            // The toolbar layout is bound in turn and may still throw its own error when it lacks
            // a toolbar child.
            return new ActivityConfigExportBinding(rootView, ToolbarLayoutBinding.bind(toolbarLayout), snackbarAnchor,
                    lockServer, lockCredentials, blockEdition, expires, expiryDateText, actions, btnExport,
                    exportedText, importedText);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name of the
        // missing id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
