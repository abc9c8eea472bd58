package com.evnetec.sockshttp.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.Config;
import model.SshProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 (FileSelectActivity) and J13 (ConfigConverterActivity). */
@RunWith(RobolectricTestRunner.class)
public class ConfigImportTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final File root = app.getExternalFilesDir(null);

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
    }

    static String config(String server) {
        SshProfile profile = new SshProfile();
        profile.server = server;
        return new Config(1, profile).toJson();
    }

    private String server() {
        return app.getProfileRepository().observe().getValue().server;
    }

    /** Waits until the shown folder lists these entries, then taps the first one when asked. */
    private static void listed(Activity activity, String entries, boolean tap) throws InterruptedException {
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i));
            return items.toString().equals(entries);
        });
        if (tap) shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(0);
    }

    private ActivityController<ConfigConverterActivity> convert(Intent intent) {
        return Robolectric.buildActivity(ConfigConverterActivity.class, intent).setup();
    }

    private Intent view(Uri data) {
        return new Intent(Intent.ACTION_VIEW, data, app, ConfigConverterActivity.class);
    }

    private static void answer(int button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void browsesFoldersAndImportsTheTappedOrPickedConfig() throws Exception {
        File sub = new File(root, "sub");
        File file = write(sub, "a.sks", config("example.org"));
        write(sub, "notes.txt", "x");
        Intent start = new Intent(app, FileSelectActivity.class).putExtra("sks:extraOnlyImportFile", true);
        try (ActivityController<FileSelectActivity> controller = Robolectric.buildActivity(FileSelectActivity.class, start).setup()) {
            FileSelectActivity activity = controller.get();
            listed(activity, "[sub/]", true);
            listed(activity, "[a.sks]", true);
            assertEquals(sub.getPath(), activity.getSupportActionBar().getSubtitle());
            Intent toConverter = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Uri.fromFile(file), toConverter.getData());

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.miOpenFiles));
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivityForResult().intent.getData());

            try (ActivityController<ConfigConverterActivity> converter = convert(toConverter)) {
                waitFor(() -> converter.get().isFinishing());
                assertEquals("example.org", server());
                shadowOf(activity).receiveResult(toConverter, RESULT_OK, shadowOf(converter.get()).getResultIntent());
            }
            assertTrue(activity.isFinishing());
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("example.org", ((SshProfile) shadowOf(activity).getResultIntent().getParcelableExtra("sks::profileExtra")).server);
        }
    }

    @Test
    public void picksAFolderForTheSettings() throws Exception {
        write(root, "a.sks", config("example.org"));
        File sub = new File(root, "sub");
        sub.mkdirs();
        Intent start = new Intent(app, FileSelectActivity.class).setAction("sks::actionSelectDir");
        try (ActivityController<FileSelectActivity> controller = Robolectric.buildActivity(FileSelectActivity.class, start).setup()) {
            FileSelectActivity activity = controller.get();
            Menu menu = new RoboMenu(activity);
            activity.getMenuInflater().inflate(R.menu.file_select_menu, menu);
            activity.onPrepareOptionsMenu(menu);
            assertNull(menu.findItem(R.id.miOpenFiles));
            listed(activity, "[sub/]", true);
            listed(activity, "[]", false);
            activity.findViewById(R.id.btnSelectDir).performClick();
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(Uri.fromFile(sub), shadowOf(activity).getResultIntent().getParcelableExtra("sks::dirSelected"));
        }
    }

    @Test
    public void aLinkReplacesTheProfileAfterConfirmationThenOpensTheMainScreen() throws Exception {
        app.getProfileRepository().save(new SshProfile());
        Config config = new Config(1, app.getProfileRepository().observe().getValue());
        config.profile.server = "example.org";
        try (ActivityController<ConfigConverterActivity> controller = convert(view(Uri.parse(config.toLink())))) {
            ConfigConverterActivity activity = controller.get();
            answer(AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent main = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("com.evnetec.sockshttp.activity.MainActivity", main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("sks::importedProfile", false));
            assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("example.org", server());
            shadowOf(activity).receiveResult(main, RESULT_CANCELED, null);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noDataRefusedConfigsAndADeclinedImportShowTheirReasonAndFinish() throws Exception {
        String[][] cases = {{null, "Error: data not found"}, {"x.sks", "not a config", "This is not a valid config"},
                {"old.sks", "{\"profile\":{\"protection\":{\"expires\":true,\"expiryTime\":1}}}", "This config has expired"},
                {"new.sks", "{\"version\":2,\"profile\":{}}", "Config format 2 is not supported by this version"},
                {"sks://%%%", "This is not a valid config"}, {"b.sks", config("b"), "Import cancelled"}};
        for (String[] c : cases) {
            Uri data = c[0] == null ? null : c.length == 2 ? Uri.parse(c[0]) : Uri.fromFile(write(root, c[0], c[1]));
            if (c[0] != null && c[0].equals("b.sks")) app.getProfileRepository().save(new SshProfile());
            try (ActivityController<ConfigConverterActivity> controller = convert(view(data))) {
                if (c[0] != null && c[0].equals("b.sks")) answer(AlertDialog.BUTTON_NEGATIVE);
                waitFor(() -> controller.get().isFinishing());
                assertEquals(c[c.length - 1], ShadowToast.getTextOfLatestToast());
                assertEquals(RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
            }
        }
        assertEquals("", server());
    }
}
