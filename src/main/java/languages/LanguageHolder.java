package languages;

import androidx.appcompat.app.AppCompatDelegate;

import com.evnetec.sockshttp.R;

/** The app's languages (the settings' in-app choice before API 33); SYSTEM follows the device. */
public enum LanguageHolder {
    SYSTEM("", R.string.language_system),
    ENGLISH("en", R.string.language_english);

    public final String tag;
    public final int labelRes;

    LanguageHolder(String tag, int labelRes) {
        this.tag = tag;
        this.labelRes = labelRes;
    }

    /** The language the app is set to. */
    public static LanguageHolder current() {
        String tags = AppCompatDelegate.getApplicationLocales().toLanguageTags();
        for (LanguageHolder language : values()) {
            // Exact match only: a tag list such as "en-US", or several languages, falls back to
            // SYSTEM.
            if (language.tag.equals(tags)) {
                return language;
            }
        }
        return SYSTEM;
    }
}
