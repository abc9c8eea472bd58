/*
 * Robolectric tests of the about and licences screens. They check the shown texts and the intents
 * that the about screen's buttons start.
 */
package com.evnetec.sockshttp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evnetec.sockshttp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAndThanksAndItsButtonsOpenTheirScreens() {
        try (ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup()) {
            AboutActivity activity = controller.get();
            // Expects the version name 1.0 and version code 1 in the shown text.
            assertEquals("Version 1.0 (1)", activity.getBinding().versionText.getText().toString());
            assertTrue(activity.getBinding().specialThanksText.getText().toString().startsWith("Thanks to everyone"));

            activity.getBinding().btnSourceCode.performClick();
            Intent source = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, source.getAction());
            // The source code button starts an ACTION_VIEW intent whose data is the
            // source_code_url string.
            assertEquals(activity.getString(R.string.source_code_url), source.getDataString());

            // getNextStartedActivity takes the oldest started intent not yet taken. The licences
            // assertion below therefore holds only if the donate click starts no activity.
            activity.getBinding().btnDonate.performClick();
            activity.getBinding().btnLicenses.performClick();
            Intent licenses = shadowOf(activity).getNextStartedActivity();
            assertEquals(LicensesActivity.class.getName(), licenses.getComponent().getClassName());
        }
    }

    @Test
    public void licensesShowTheFixedDateAndTheLicenceText() {
        try (ActivityController<LicensesActivity> controller = Robolectric.buildActivity(LicensesActivity.class).setup()) {
            LicensesActivity activity = controller.get();
            // Calendar months count from 0. Only the date part reaches the default-locale date
            // format, so the time of day kept from getInstance does not change the expected text.
            Calendar date = Calendar.getInstance();
            date.set(2022, 0, 21);
            assertEquals("Last update: " + DateFormat.getDateInstance().format(date.getTime()),
                    ((TextView) activity.findViewById(R.id.lastUpdateText)).getText().toString());
            String licences = ((TextView) activity.findViewById(R.id.licensesText)).getText().toString();
            assertTrue(licences.contains("Apache License 2.0"));
        }
    }
}
