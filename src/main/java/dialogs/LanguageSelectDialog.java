/*
 * Builds a single-choice list of the languages LanguageHolder defines, labelled from their string
 * resources, with the current one checked. Picking a row sets the application locales from that
 * language's tag through AppCompatDelegate and closes the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.DialogFragment;

import com.evnetec.sockshttp.R;

import languages.LanguageHolder;

/** Lets the user pick the app's language; the choice is applied at once. */
public final class LanguageSelectDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LanguageHolder[] languages = LanguageHolder.values();
        CharSequence[] labels = new CharSequence[languages.length];
        for (int i = 0; i < languages.length; i++) {
            // labels[i] matches languages[i], so the clicked position which maps straight back to
            // its language.
            labels[i] = getString(languages[i].labelRes);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pref_language)
                .setSingleChoiceItems(labels, LanguageHolder.current().ordinal(), (dialog, which) -> {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languages[which].tag));
                    dialog.dismiss();
                })
                .create();
    }
}
