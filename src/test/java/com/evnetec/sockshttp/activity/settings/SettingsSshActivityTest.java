package com.evnetec.sockshttp.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import model.SshProfile;

@RunWith(RobolectricTestRunner.class)
public class SettingsSshActivityTest {

    private static ActivityController<SettingsSshActivity> open(SshProfile profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsSshActivity.class);
        return Robolectric.buildActivity(SettingsSshActivity.class, intent.putExtra("sks::profileExtra", profile)).setup();
    }

    private static SshProfile profile(String server, String port) {
        SshProfile profile = new SshProfile();
        profile.server = server;
        profile.port = Integer.parseInt(port);
        return profile;
    }

    @Test
    public void formIsFilledEditedSurvivesRecreationAndIsReturned() {
        ActivityController<SettingsSshActivity> controller = open(profile("ssh.example.org", "443"));
        SettingsSshActivity activity = controller.get();
        assertEquals("443", activity.getBinding().portInput.getText().toString());
        assertFalse(activity.getBinding().dns1Input.isEnabled());
        activity.getBinding().serverInput.setText("vpn.example.org");
        activity.getBinding().portInput.setText("x");
        activity.getBinding().dnsSwitch.setChecked(true);
        assertTrue(activity.getBinding().dns1Input.isEnabled());

        activity = controller.recreate().get();
        assertEquals("vpn.example.org", activity.getBinding().serverInput.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.miSaveIp);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SshProfile saved = shadowOf(activity).getResultIntent().getParcelableExtra("sks::profileExtra");
        assertEquals("vpn.example.org", saved.server);
        assertEquals(22, saved.port);
        assertTrue(saved.customDnsEnabled);
    }

    @Test
    public void withoutExtraTheCurrentProfileIsEditedAndLocksMaskTheFields() {
        SshProfile current = profile("locked.example.org", "2222");
        current.protection.locked = true;
        current.protection.lockCredentials = true;
        current.credentials.username = "user";
        ((App) RuntimeEnvironment.getApplication()).getProfileRepository().save(current);
        SettingsSshActivity activity = open(null).get();
        assertEquals("blocked", activity.getBinding().serverInput.getText().toString());
        assertFalse(activity.getBinding().serverLayout.isEnabled());
        assertTrue(activity.getBinding().usernameInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(activity.getBinding().passwordLayout.isEnabled());

        shadowOf(activity).clickMenuItem(R.id.miSaveIp);
        SshProfile saved = shadowOf(activity).getResultIntent().getParcelableExtra("sks::profileExtra");
        assertEquals("locked.example.org", saved.server);
        assertEquals(2222, saved.port);
        assertEquals("user", saved.credentials.username);
    }

    @Test
    public void theFirstErrorOfTheFormIsShown() {
        String[][] forms = {{"bad host!", "22", "", ""}, {"h.org", "70000", "", ""},
                {"h.org", "22", "dns", ""}, {"h.org", "22", "", "gateway"}};
        String[] messages = {"Invalid SSH server", "Invalid SSH port", "Invalid custom DNS", "Invalid UDP gateway"};
        for (int i = 0; i < forms.length; i++) {
            SettingsSshActivity activity = open(profile("h.org", "22")).get();
            activity.getBinding().serverInput.setText(forms[i][0]);
            activity.getBinding().portInput.setText(forms[i][1]);
            activity.getBinding().dnsSwitch.setChecked(!forms[i][2].isEmpty());
            activity.getBinding().dns1Input.setText(forms[i][2]);
            activity.getBinding().udpGatewaySwitch.setChecked(!forms[i][3].isEmpty());
            activity.getBinding().udpGatewayInput.setText(forms[i][3]);
            shadowOf(activity).clickMenuItem(R.id.miSaveIp);
            shadowOf(activity.getMainLooper()).idle();
            assertNull(shadowOf(activity).getResultIntent());
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(messages[i], text.getText().toString());
        }
    }
}
