package a7;

import com.evnetec.sockshttp.R;

import java.util.Arrays;
import java.util.List;

/** What the export screen does with the config: save it in the settings' folder, in a folder picked now, or share its link. */
public enum ExportAction {
    ONLY_SAVE(R.string.export_only_save),
    CHOOSE_FOLDER(R.string.export_choose_folder),
    SHARE_LINK(R.string.export_share_link);

    /**
     * Declaration order is kept; the export form's radio ids are an index in this list plus one.
     */
    public static final List<ExportAction> ACTIONS = Arrays.asList(values());
    /**
     * A string resource id, the radio button's text.
     */
    public final int label;

    ExportAction(int label) {
        this.label = label;
    }
}
