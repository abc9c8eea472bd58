/*
 * Robolectric tests of the config file browser, the link and file converter, and the export
 * screen, run against the real App and its external files folder. Helpers write configs, poll the
 * main looper until a screen reaches a condition, and answer dialogs. Tests drive the screens by
 * taps, menu items and activity results fed back by hand, then check the stored profile, toasts,
 * result codes and written files.
 */
package com.evnetec.sockshttp.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7.ExportAction;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import androidx.appcompat.app.AlertDialog;
import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;
import config.ConfigProtect;
import converter.ConfigConverter;
import importer.ConfigImporter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import model.Config;
import model.SshProfile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Importing a config (FileSelectActivity), opening one from another app (ConfigConverterActivity) and exporting one (ConfigExportActivity). */
@RunWith(RobolectricTestRunner.class)
public class ConfigImportExportTest {
    /**
     * The application under test; its profile repository is read and written directly.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The folder the tests write into; the browser's first listing and the export's default folder
     * are expected here.
     */
    private final File root = app.getExternalFilesDir(null);

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms each round, so that work
     * finishing off the main thread can post back. After about 3 seconds the final assertTrue
     * fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates missing folders, then writes or overwrites the file with the text's default-charset
     * bytes and returns it.
     */
    static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
    }

    /**
     * Text of a format 1 config whose profile has only the server set; every other field keeps its
     * SshProfile default.
     */
    static String config(String server) {
        SshProfile profile = new SshProfile();
        profile.server = server;
        return new Config(1, profile).toText();
    }

    /** Waits until the shown folder lists just this entry (null: none), then taps it. */
    private static void tap(Activity activity, String entry) throws InterruptedException {
        // The listing loads asynchronously, hence the polling. Success needs exactly one entry, so
        // each folder must show only that entry in the current mode.
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return entry == null ? list.getCount() == 0 : list.getCount() == 1 && entry.equals(list.getItemAtPosition(0));
        });
        // Clicking through the shadow runs the list's item click listener as a user tap would.
        if (entry != null) shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(0);
    }

    private ActivityController<ConfigConverterActivity> convert(Intent intent) {
        // setup runs the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(ConfigConverterActivity.class, intent).setup();
    }

    private ActivityController<ConfigConverterActivity> view(Uri data) {
        // An explicit ACTION_VIEW intent, as when another app opens a link or file; data may be
        // null for the no-data case.
        return convert(new Intent(Intent.ACTION_VIEW, data, app, ConfigConverterActivity.class));
    }

    private static void answer(int button) throws InterruptedException {
        // Waits for a dialog to show, then presses the given button of the latest one. The cast
        // fails if it is not an AppCompat AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void browsesFoldersAndImportsTheTappedOrPickedConfig() throws Exception {
        File sub = new File(root, "sub");
        // notes.txt sits beside a.sks, yet the tap below expects a single entry, so the import
        // listing must leave the text file out.
        File file = write(sub, "a.sks", config("example.org"));
        write(sub, "notes.txt", "x");
        // This extra puts the browser in import mode, where tapping a config starts the converter
        // for a result.
        Intent start = new Intent(app, FileSelectActivity.class).putExtra("sks:extraOnlyImportFile", true);
        try (ActivityController<FileSelectActivity> controller = Robolectric.buildActivity(FileSelectActivity.class, start).setup()) {
            FileSelectActivity activity = controller.get();
            tap(activity, "sub/");
            tap(activity, "a.sks");
            assertEquals(sub.getPath(), activity.getSupportActionBar().getSubtitle());
            // Robolectric only records the converter request; it is run by hand below.
            Intent toConverter = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Uri.fromFile(file), toConverter.getData());

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.miOpenFiles));
            // A RESULT_OK picker result with an empty intent carries no data, so no converter may
            // start.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, new Intent());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.miOpenFiles));
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivityForResult().intent.getData());

            // The converter runs with the intent the browser sent. Its result intent is then fed
            // back to the browser as the real round trip would do.
            try (ActivityController<ConfigConverterActivity> converter = convert(toConverter)) {
                waitFor(() -> converter.get().isFinishing());
                // The stored profile is replaced before the converter finishes.
                assertEquals("example.org", app.getProfileRepository().observe().getValue().server);
                shadowOf(activity).receiveResult(toConverter, RESULT_OK, shadowOf(converter.get()).getResultIntent());
            }
            assertTrue(activity.isFinishing());
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            // The browser hands the imported profile to its caller under sks::profileExtra and
            // finishes with RESULT_OK.
            assertEquals("example.org", ((SshProfile) shadowOf(activity).getResultIntent().getParcelableExtra("sks::profileExtra")).server);
        }
    }

    @Test
    public void picksAFolderForTheSettings() throws Exception {
        write(root, "a.sks", config("example.org"));
        File sub = new File(root, "sub");
        sub.mkdirs();
        // Select-dir mode lists folders only: root holds a.sks and sub, yet the first tap expects
        // sub as the single entry.
        Intent start = new Intent(app, FileSelectActivity.class).setAction("sks::actionSelectDir");
        try (ActivityController<FileSelectActivity> controller = Robolectric.buildActivity(FileSelectActivity.class, start).setup()) {
            FileSelectActivity activity = controller.get();
            tap(activity, "sub/");
            tap(activity, null);
            // Back in a subfolder returns to its parent instead of finishing, so sub is listed
            // again.
            activity.getOnBackPressedDispatcher().onBackPressed();
            tap(activity, "sub/");
            tap(activity, null);
            activity.findViewById(R.id.btnSelectDir).performClick();
            // The select button returns the shown folder's file URI under sks::dirSelected.
            assertEquals(Uri.fromFile(sub), shadowOf(activity).getResultIntent().getParcelableExtra("sks::dirSelected"));
        }
        // A fresh browser lists one entry, and back there finishes with RESULT_CANCELED because no
        // folder was chosen.
        try (ActivityController<FileSelectActivity> controller = Robolectric.buildActivity(FileSelectActivity.class, start).setup()) {
            waitFor(() -> ((ListView) controller.get().findViewById(R.id.list)).getCount() == 1);
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            assertTrue(controller.get().isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        }
    }

    @Test
    public void aLinkReplacesTheProfileAfterConfirmationThenOpensTheMainScreen() throws Exception {
        // A stored profile makes the converter ask before replacing it.
        app.getProfileRepository().save(new SshProfile());
        // The scheme is rewritten from sks: to sksplus:, so the test expects the second scheme to
        // import as well.
        String link = new Config(1, new SshProfile()).toLink().replace("sks:", "sksplus:");
        try (ActivityController<ConfigConverterActivity> controller = view(Uri.parse(link))) {
            ConfigConverterActivity activity = controller.get();
            answer(AlertDialog.BUTTON_POSITIVE);
            // The main screen request comes only after the import runs, so the test polls for it.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent main = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("com.evnetec.sockshttp.activity.MainActivity", main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("sks::importedProfile", false));
            // The converter's RESULT_OK is set before the main screen returns. Any result from it,
            // here a cancel, then finishes the converter.
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            shadowOf(activity).receiveResult(main, RESULT_CANCELED, null);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noDataRefusedConfigsAndADeclinedImportShowTheirReasonAndFinish() throws Exception {
        SshProfile expired = new SshProfile();
        expired.protection.expires = true;
        expired.protection.expiryTime = 1;
        // Each row ends with the expected toast. Three-element rows give a file name and its text
        // to write under root, two-element rows give a URI to parse, and a null first element
        // means no data. The expired row relies on its expiry flag and small expiry time being
        // refused.
        String[][] cases = {{null, "Error: data not found"}, {"x.sks", "not a config", "This is not a valid config"},
                {"old.sks", new Config(1, expired).toText(), "This config has expired"},
                {"new.sks", new Config(2, new SshProfile()).toText(), "Config format 2 is not supported by this version"},
                {"plain.sks", new Config(1, new SshProfile()).toJson(), "This is not a valid config"},
                {"sks://%%%", "This is not a valid config"}, {"vpn.example.net.sks", config("b"), "Import cancelled"}};
        for (String[] c : cases) {
            Uri data = c[0] == null ? null : c.length == 2 ? Uri.parse(c[0]) : Uri.fromFile(write(root, c[0], c[1]));
            // Each URI must resolve to exactly one activity for ACTION_VIEW, so the intent filters
            // claim both the files and the link.
            if (data != null) assertEquals(1, app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, data), 0).size());
            // Only the last row's toast starts with Import. For it, a stored profile makes the
            // converter ask, and the test declines.
            boolean declined = c[c.length - 1].startsWith("Import");
            if (declined) app.getProfileRepository().save(new SshProfile());
            try (ActivityController<ConfigConverterActivity> controller = view(data)) {
                if (declined) answer(AlertDialog.BUTTON_NEGATIVE);
                waitFor(() -> controller.get().isFinishing());
                assertEquals(c[c.length - 1], ShadowToast.getTextOfLatestToast());
                assertEquals(RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
            }
        }
        // No row replaced the stored profile: the declined row's config had server b, but the
        // empty server saved before it remains.
        assertEquals("", app.getProfileRepository().observe().getValue().server);
        // A content URI with the same file name must also resolve to one activity, not only file
        // URIs.
        Uri content = Uri.parse("content://files/vpn.example.net.sks");
        assertEquals(1, app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, content), 0).size());
    }

    @Test
    public void exportKeepsItsOptionsOverRecreationAndSharesOrWritesWhatTheImportReadsBack() throws Exception {
        // Gives the export screen a profile with server example.org to work on.
        new ConfigImporter(app).importConfig(new ByteArrayInputStream(config("example.org").getBytes()));
        try (ActivityController<ConfigExportActivity> controller = Robolectric.buildActivity(ConfigExportActivity.class).setup()) {
            // Three radio buttons appear once the screen's data loads. Below, index 0 writes to
            // the default folder, 1 asks for a folder and 2 shares a link.
            waitFor(() -> controller.get().getBinding().actions.getChildCount() == 3);
            controller.get().getBinding().lockServer.performClick();
            controller.get().getBinding().expires.performClick();
            // Turning on expiry opens a date dialog; confirming a date sets the expiry.
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2100, 0, 1);
            date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((RadioButton) controller.get().getBinding().actions.getChildAt(2)).performClick();
            // recreate destroys and rebuilds the activity; the asserts that follow check that the
            // action, lock and expiry survive it.
            controller.recreate();
            ConfigExportActivity activity = controller.get();
            waitFor(() -> activity.getBinding().expiryDateText.getVisibility() == View.VISIBLE);
            assertEquals(ExportAction.SHARE_LINK, activity.actionSelected.get());
            assertTrue(activity.configProtect.locked && activity.getBinding().lockServer.isChecked());
            activity.getBinding().btnExport.performClick();
            // Sharing starts a chooser, and the link text is inside its EXTRA_INTENT.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            ConfigProtect shared = new ConfigConverter(app).convert(new ByteArrayInputStream(
                    share.getStringExtra(Intent.EXTRA_TEXT).getBytes())).profile.protection;
            // Converting the shared text back gives lock and expiry on, as chosen before
            // recreation.
            assertTrue(shared.locked && shared.expires);

            ((RadioButton) activity.getBinding().actions.getChildAt(0)).performClick();
            // The write action shows its target folder in the subtitle.
            assertEquals("Folder: " + root.getPath(), activity.getSupportActionBar().getSubtitle());
            activity.getBinding().btnExport.performClick();
            waitFor(() -> activity.getBinding().exportedText.getText().toString().equals("Last exported: config.sks"));
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            File file = new File(root, "config.sks");
            // The server name is not in the file as plain text. Importing the file still gives
            // back lock and expiry, with blockEdition off.
            assertFalse(new String(Files.readAllBytes(file.toPath())).contains("example.org"));
            ConfigProtect written = new ConfigImporter(app).importConfig(new FileInputStream(file)).profile.protection;
            assertTrue(written.locked && written.expires && !written.blockEdition);
            // The last-imported line reads "-" here.
            waitFor(() -> activity.getBinding().importedText.getText().toString().equals("Last imported: -"));

            ((RadioButton) activity.getBinding().actions.getChildAt(1)).performClick();
            activity.getBinding().btnExport.performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The folder action opens the browser in select-dir mode.
            assertEquals("sks::actionSelectDir", pick.getAction());
            File sub = new File(root, "sub");
            shadowOf(activity).receiveResult(pick, RESULT_OK, new Intent().putExtra("sks::dirSelected", Uri.fromFile(sub)));
            // Feeding back sub's URI as the chosen folder writes config.sks there.
            assertTrue(new File(sub, "config.sks").isFile());
        }
    }
}
