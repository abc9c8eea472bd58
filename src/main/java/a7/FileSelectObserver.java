package a7;

import android.net.Uri;
import android.view.View;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.FileSelectActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import q7.ActivityFileSelectBinding;

/**
 * The file screen's view-model observers: 0 the opened path (toolbar subtitle), 1 the opened
 * folder (the folder a folder pick returns), 2 loading (progress bar), 3 the last opened folder
 * (opens it, or the app's external files folder, once, when no folder is shown yet).
 */
public final class FileSelectObserver implements Function1<Object, Unit> {
    private final FileSelectActivity activity;
    private final int mode;

    public FileSelectObserver(FileSelectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Object value) {
        switch (mode) {
            case 0:
                activity.getSupportActionBar().setSubtitle((String) value);
                break;
            case 1:
                // Kept on the result intent so the folder button can return it as it stands.
                activity.resultIntent.putExtra("sks::dirSelected", (Uri) value);
                break;
            case 2:
                ((ActivityFileSelectBinding) activity.binding.getValue()).progress
                        .setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                break;
            default:
                // Removed first, so the starting folder is chosen once, from the first value.
                activity.getViewModel().lastOpenedDir.removeObservers(activity);
                // A fragment restored after recreation already shows a folder and is kept.
                if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    FileSelectActivity.showDirectoryFragment(activity,
                            value != null ? (Uri) value : Uri.fromFile(activity.getExternalFilesDir(null)));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
