/*
 * Drives the export screen from its view model, with one instance per live value and the mode
 * number choosing what that value updates. The profile observer binds the form to the activity's
 * single ConfigProtect object, so checkbox changes write straight into it and every later export
 * reads it from there. The chosen action lives in activity.actionSelected. When the button is
 * pressed, export reads it and then does one of three things: it saves into the folder held by the
 * file-select view model, it starts the folder picker whose result ConfigExportObserver handles,
 * or it shares the config as a link.
 */
package a7;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.ConfigExportActivity;
import com.evnetec.sockshttp.activity.FileSelectActivity;
import com.evnetec.sockshttp.viewmodel.ConfigExportViewModel;
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel;

import config.ConfigProtect;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.SshProfile;

import q7.ActivityConfigExportBinding;

/**
 * The export screen's observers: 0 the folder to save in (toolbar subtitle), 1 the current profile (the form is
 * bound to the protection and the action; export needs a profile), 2 and 3 the last exported and
 * imported configs, 4 the export status (a message; success is the screen's result).
 */
public final class ExportObserver implements Function1<Object, Unit> {
    private final ConfigExportActivity activity;
    private final int mode;

    public ExportObserver(ConfigExportActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Object value) {
        ActivityConfigExportBinding b = activity.getBinding();
        switch (mode) {
            case 0:
                activity.getSupportActionBar().setSubtitle(activity.getString(R.string.export_dir, ((Uri) value).getPath()));
                break;
            case 1:
                bind(b, (SshProfile) value);
                break;
            case 2:
            // Modes 2 and 3 share one branch. The mode picks both the text view and the format
            // string, and a null value is shown as a dash.
            case 3:
                (mode == 2 ? b.exportedText : b.importedText).setText(activity.getString(
                        mode == 2 ? R.string.last_exported : R.string.last_imported, value != null ? value : "-"));
                break;
            default:
                // The value is a string resource id. Only R.string.export_done also sets RESULT_OK
                // with the activity's result intent, so any other message leaves the result
                // unchanged.
                activity.showMessage((Integer) value);
                if ((Integer) value == R.string.export_done) {
                    activity.setResult(Activity.RESULT_OK, activity.resultIntent);
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs on every profile change, so all listeners are set again each time. A listener left from
     * an earlier bind still points at the same protection object, so the setChecked calls here
     * only write back the values just read.
     */
    private void bind(ActivityConfigExportBinding b, SshProfile profile) {
        ConfigProtect p = activity.configProtect;
        b.lockServer.setChecked(p.locked);
        b.lockCredentials.setChecked(p.lockCredentials);
        b.blockEdition.setChecked(p.blockEdition);
        b.expires.setChecked(p.expires);
        // The date is shown here only when expiry is on; hiding it when expiry is switched off is
        // left to the checkbox listener below.
        if (p.expires) activity.showExpiryDate(p.expiryTime);
        b.lockServer.setOnCheckedChangeListener((v, on) -> p.locked = on);
        b.lockCredentials.setOnCheckedChangeListener((v, on) -> p.lockCredentials = on);
        b.blockEdition.setOnCheckedChangeListener((v, on) -> p.blockEdition = on);
        // Switching expiry off clears the flag at once. Switching it on opens a date picker only
        // when expiry is not already set, and the flag becomes true only once a date is chosen.
        b.expires.setOnCheckedChangeListener((v, on) -> {
            if (!on) {
                p.expires = false;
                b.expiryDateText.setVisibility(View.GONE);
            } else if (!p.expires) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(activity, (picker, y, m, d) -> {
                    // The picked day is stored at 23:59:59 local time. For example, picking 5
                    // March stores the milliseconds of 5 March 23:59:59, so the expiry falls at
                    // the end of that day.
                    c.set(y, m, d, 23, 59, 59);
                    p.expires = true;
                    p.expiryTime = c.getTimeInMillis();
                    activity.showExpiryDate(p.expiryTime);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Cancelling the picker unchecks the box. That runs this listener again with on
                // false, which clears the flag and hides the date text.
                dialog.setOnCancelListener(d -> v.setChecked(false));
                dialog.show();
            }
        });
        // The radio buttons are created only on the first bind, so a later profile change does not
        // add duplicates.
        if (b.actions.getChildCount() == 0) {
            for (ExportAction a : ExportAction.ACTIONS) {
                RadioButton button = new RadioButton(activity);
                // ONLY_SAVE gets id 1, CHOOSE_FOLDER 2 and SHARE_LINK 3. The group listener below
                // maps an id back with id - 1 into ACTIONS, which holds values() in ordinal order.
                button.setId(a.ordinal() + 1);
                button.setText(a.label);
                b.actions.addView(button);
            }
        }
        // Restores the selection from the action stored in the activity, so the radio group and
        // actionSelected agree after every bind.
        b.actions.check(((ExportAction) activity.actionSelected.get()).ordinal() + 1);
        b.actions.setOnCheckedChangeListener((g, id) -> activity.actionSelected.set(ExportAction.ACTIONS.get(id - 1)));
        // Without a profile the button stays disabled, because each export branch below uses the
        // profile.
        b.btnExport.setEnabled(profile != null);
        b.btnExport.setOnClickListener(v -> export(profile));
    }

    private void export(SshProfile profile) {
        ConfigExportViewModel vm = activity.getViewModel();
        // ONLY_SAVE exports at once into the file-select view model's current folder.
        // CHOOSE_FOLDER only starts the picker, and the export itself happens in
        // ConfigExportObserver once a folder comes back.
        switch ((ExportAction) activity.actionSelected.get()) {
            case ONLY_SAVE:
                vm.export(profile, activity.configProtect, (Uri) ((FileSelectFragmentViewModel)
                        activity.fileSelectViewModel.getValue()).currentFiles.getValue());
                break;
            case CHOOSE_FOLDER:
                activity.resultLauncher.launch(new Intent(activity, FileSelectActivity.class).setAction("sks::actionSelectDir"));
                break;
            default:
                // The config, with its protection, is turned into link text and offered through a
                // share chooser. RESULT_OK is set as soon as the chooser starts, whatever the user
                // then picks in it.
                activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, vm.fileExporter.config(profile, activity.configProtect).toLink()), null));
                activity.setResult(Activity.RESULT_OK, activity.resultIntent);
                break;
        }
    }
}
