/*
 * Binds the settings_ssh layout's toolbar, content layout, text inputs and switches, each found by
 * id under the root. Unlike the other bindings, the lookups run in the constructor through find.
 * bind therefore only calls the constructor, and a missing view throws from inside it. The app bar
 * view is bound again as a ToolbarLayoutBinding, and every other field holds the view found for
 * its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.evnetec.sockshttp.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import q7.ToolbarLayoutBinding;

/** View binding of layout/settings_ssh. */
public final class SettingsSshBinding {
    public final View root;
    public final ToolbarLayoutBinding appBar;
    public final LinearLayout contentLayout;
    public final TextInputLayout serverLayout;
    public final TextInputEditText serverInput;
    public final TextInputLayout portLayout;
    public final TextInputEditText portInput;
    public final TextInputLayout usernameLayout;
    public final TextInputEditText usernameInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout privateKeyLayout;
    public final TextInputEditText privateKeyInput;
    public final MaterialSwitch compressionSwitch;
    public final MaterialSwitch keepAliveSwitch;
    public final MaterialSwitch tcpNoDelaySwitch;
    public final MaterialSwitch dnsSwitch;
    public final TextInputEditText dns1Input;
    public final TextInputEditText dns2Input;
    public final MaterialSwitch udpGatewaySwitch;
    public final TextInputEditText udpGatewayInput;

    /**
     * Fields are filled in this order, so the first missing id in this sequence is the one
     * reported. With no dnsSwitch, for example, the fields before it are found and construction
     * stops there.
     */
    private SettingsSshBinding(View root) {
        this.root = root;
        // A missing appBar throws from find before ToolbarLayoutBinding.bind is reached.
        appBar = ToolbarLayoutBinding.bind(find(root, R.id.appBar));
        contentLayout = find(root, R.id.contentLayout);
        serverLayout = find(root, R.id.serverLayout);
        serverInput = find(root, R.id.serverInput);
        portLayout = find(root, R.id.portLayout);
        portInput = find(root, R.id.portInput);
        usernameLayout = find(root, R.id.usernameLayout);
        usernameInput = find(root, R.id.usernameInput);
        passwordLayout = find(root, R.id.passwordLayout);
        passwordInput = find(root, R.id.passwordInput);
        privateKeyLayout = find(root, R.id.privateKeyLayout);
        privateKeyInput = find(root, R.id.privateKeyInput);
        compressionSwitch = find(root, R.id.compressionSwitch);
        keepAliveSwitch = find(root, R.id.keepAliveSwitch);
        tcpNoDelaySwitch = find(root, R.id.tcpNoDelaySwitch);
        dnsSwitch = find(root, R.id.dnsSwitch);
        dns1Input = find(root, R.id.dns1Input);
        dns2Input = find(root, R.id.dns2Input);
        udpGatewaySwitch = find(root, R.id.udpGatewaySwitch);
        udpGatewayInput = find(root, R.id.udpGatewayInput);
    }

    public static SettingsSshBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches root.
        return bind(inflater.inflate(R.layout.settings_ssh, null, false));
    }

    public static SettingsSshBinding bind(View rootView) {
        return new SettingsSshBinding(rootView);
    }

    /**
     * T is inferred from the field being assigned, and nothing here checks that the view found has
     * that type. A different type surfaces as a ClassCastException at the assignment in the
     * constructor.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // A null lookup becomes a NullPointerException with the id's resource name, the same
            // message the other bindings use.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
