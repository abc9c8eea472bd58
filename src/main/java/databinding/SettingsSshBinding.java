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

    private SettingsSshBinding(View root, ToolbarLayoutBinding appBar, LinearLayout contentLayout,
            TextInputLayout serverLayout, TextInputEditText serverInput,
            TextInputLayout portLayout, TextInputEditText portInput,
            TextInputLayout usernameLayout, TextInputEditText usernameInput,
            TextInputLayout passwordLayout, TextInputEditText passwordInput,
            TextInputLayout privateKeyLayout, TextInputEditText privateKeyInput,
            MaterialSwitch compressionSwitch, MaterialSwitch keepAliveSwitch, MaterialSwitch tcpNoDelaySwitch,
            MaterialSwitch dnsSwitch, TextInputEditText dns1Input, TextInputEditText dns2Input,
            MaterialSwitch udpGatewaySwitch, TextInputEditText udpGatewayInput) {
        this.root = root;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.serverLayout = serverLayout;
        this.serverInput = serverInput;
        this.portLayout = portLayout;
        this.portInput = portInput;
        this.usernameLayout = usernameLayout;
        this.usernameInput = usernameInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.privateKeyLayout = privateKeyLayout;
        this.privateKeyInput = privateKeyInput;
        this.compressionSwitch = compressionSwitch;
        this.keepAliveSwitch = keepAliveSwitch;
        this.tcpNoDelaySwitch = tcpNoDelaySwitch;
        this.dnsSwitch = dnsSwitch;
        this.dns1Input = dns1Input;
        this.dns2Input = dns2Input;
        this.udpGatewaySwitch = udpGatewaySwitch;
        this.udpGatewayInput = udpGatewayInput;
    }

    public static SettingsSshBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.settings_ssh, null, false));
    }

    public static SettingsSshBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.appBar;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) break missingId;
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = R.id.serverLayout;
            TextInputLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
            if (serverLayout == null) break missingId;
            id = R.id.serverInput;
            TextInputEditText serverInput = ViewBindings.findChildViewById(rootView, id);
            if (serverInput == null) break missingId;
            id = R.id.portLayout;
            TextInputLayout portLayout = ViewBindings.findChildViewById(rootView, id);
            if (portLayout == null) break missingId;
            id = R.id.portInput;
            TextInputEditText portInput = ViewBindings.findChildViewById(rootView, id);
            if (portInput == null) break missingId;
            id = R.id.usernameLayout;
            TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
            if (usernameLayout == null) break missingId;
            id = R.id.usernameInput;
            TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) break missingId;
            id = R.id.passwordLayout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) break missingId;
            id = R.id.passwordInput;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) break missingId;
            id = R.id.privateKeyLayout;
            TextInputLayout privateKeyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privateKeyLayout == null) break missingId;
            id = R.id.privateKeyInput;
            TextInputEditText privateKeyInput = ViewBindings.findChildViewById(rootView, id);
            if (privateKeyInput == null) break missingId;
            id = R.id.compressionSwitch;
            MaterialSwitch compressionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (compressionSwitch == null) break missingId;
            id = R.id.keepAliveSwitch;
            MaterialSwitch keepAliveSwitch = ViewBindings.findChildViewById(rootView, id);
            if (keepAliveSwitch == null) break missingId;
            id = R.id.tcpNoDelaySwitch;
            MaterialSwitch tcpNoDelaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (tcpNoDelaySwitch == null) break missingId;
            id = R.id.dnsSwitch;
            MaterialSwitch dnsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dnsSwitch == null) break missingId;
            id = R.id.dns1Input;
            TextInputEditText dns1Input = ViewBindings.findChildViewById(rootView, id);
            if (dns1Input == null) break missingId;
            id = R.id.dns2Input;
            TextInputEditText dns2Input = ViewBindings.findChildViewById(rootView, id);
            if (dns2Input == null) break missingId;
            id = R.id.udpGatewaySwitch;
            MaterialSwitch udpGatewaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (udpGatewaySwitch == null) break missingId;
            id = R.id.udpGatewayInput;
            TextInputEditText udpGatewayInput = ViewBindings.findChildViewById(rootView, id);
            if (udpGatewayInput == null) break missingId;
            return new SettingsSshBinding(rootView, ToolbarLayoutBinding.bind(appBarView),
                    contentLayout, serverLayout, serverInput, portLayout, portInput, usernameLayout,
                    usernameInput, passwordLayout, passwordInput, privateKeyLayout, privateKeyInput,
                    compressionSwitch, keepAliveSwitch, tcpNoDelaySwitch, dnsSwitch, dns1Input,
                    dns2Input, udpGatewaySwitch, udpGatewayInput);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
