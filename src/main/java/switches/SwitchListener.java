/*
 * Enables or disables the SSH form's inputs to match their switch, picked by the option number.
 */
package switches;

import android.widget.CompoundButton;

import com.evnetec.sockshttp.activity.settings.SettingsSshActivity;

/** The SSH settings' switches: 0 custom DNS enables its two servers, 1 the UDP gateway its address. */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsSshActivity activity;
    private final int option;

    public SwitchListener(SettingsSshActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Any option other than 0 controls the UDP gateway input; the inputs follow the switch
        // both on and off.
        if (option == 0) {
            activity.getBinding().dns1Input.setEnabled(checked);
            activity.getBinding().dns2Input.setEnabled(checked);
        } else {
            activity.getBinding().udpGatewayInput.setEnabled(checked);
        }
    }
}
