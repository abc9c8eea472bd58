/*
 * Binds the about screen's layout to typed fields. bind checks the required children one after
 * another in a fixed order and throws at the first one absent, so a binding exists only when every
 * view was found; inflate creates the tree and hands it to bind.
 */
package q7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;

/** View binding of layout/activity_about. */
public final class ActivityAboutBinding {
    /**
     * The layout's top view; every other field is a child found under it.
     */
    public final View root;
    /**
     * Wraps the included app bar, so its toolbar is reached as appBar.toolbar.
     */
    public final ToolbarLayoutBinding appBar;
    public final TextView versionText;
    public final TextView specialThanksText;
    public final Button btnSourceCode;
    public final Button btnDonate;
    public final Button btnLicenses;

    private ActivityAboutBinding(View root, ToolbarLayoutBinding appBar, TextView versionText,
            TextView specialThanksText, Button btnSourceCode, Button btnDonate, Button btnLicenses) {
        this.root = root;
        this.appBar = appBar;
        this.versionText = versionText;
        this.specialThanksText = specialThanksText;
        this.btnSourceCode = btnSourceCode;
        this.btnDonate = btnDonate;
        this.btnLicenses = btnLicenses;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false: the root gets no parent layout params, and the caller
        // has to add it to a window or view.
        return bind(inflater.inflate(R.layout.activity_about, null, false));
    }

    public static ActivityAboutBinding bind(View rootView) {
        // id always holds the id being looked up, so the message thrown below names the view that
        // failed.
        int id = R.id.appBar;
        View appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText != null) {
                id = R.id.specialThanksText;
                TextView specialThanksText = ViewBindings.findChildViewById(rootView, id);
                if (specialThanksText != null) {
                    id = R.id.btnSourceCode;
                    Button btnSourceCode = ViewBindings.findChildViewById(rootView, id);
                    if (btnSourceCode != null) {
                        id = R.id.btnDonate;
                        Button btnDonate = ViewBindings.findChildViewById(rootView, id);
                        if (btnDonate != null) {
                            id = R.id.btnLicenses;
                            Button btnLicenses = ViewBindings.findChildViewById(rootView, id);
                            if (btnLicenses != null) {
                                // Binding the app bar may still throw, with its own message, when
                                // it has no toolbar child.
                                return new ActivityAboutBinding(rootView, ToolbarLayoutBinding.bind(appBar),
                                        versionText, specialThanksText, btnSourceCode, btnDonate, btnLicenses);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; e.g. a layout missing btnDonate stops at that check
        // and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
