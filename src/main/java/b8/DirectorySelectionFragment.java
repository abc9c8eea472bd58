/*
 * Shows one folder of the file screen as a list and works through the activity's shared view
 * model. The view model's file list feeds the rows, and opening a folder means launching its
 * coroutine in the view model scope. A tap either pushes a fragment for the sub-folder through the
 * activity or passes the file to the activity's converter. The intent action tells whether the
 * screen is picking a folder; it both shows the select button and hides plain files.
 */
package b8;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.FileSelectActivity;
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel;

import g8.OpenDirectoryCoroutine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One folder of the file screen (its Uri in the arguments): its sub-folders open the next one,
 * its config files go to the converter; when the screen picks a folder, a button returns this one.
 */
public final class DirectorySelectionFragment extends Fragment {
    public DirectorySelectionFragment() {
        super(R.layout.fragment_directory_selection);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FileSelectActivity activity = (FileSelectActivity) requireActivity();
        FileSelectFragmentViewModel vm = activity.getViewModel();
        // The folder travels as a string argument and is parsed back into a Uri here.
        Uri dir = Uri.parse(requireArguments().getString("sks.directoryselection.ARG_DIRECTORY_URI"));
        // sks::actionSelectDir is the action ExportObserver sets when it starts this screen to
        // pick a folder.
        boolean selectDir = "sks::actionSelectDir".equals(activity.getIntent().getAction());
        Button select = view.findViewById(R.id.btnSelectDir);
        select.setVisibility(selectDir ? View.VISIBLE : View.GONE);
        select.setOnClickListener(v -> {
            // The result intent already holds the view model's opened folder under
            // sks::dirSelected, put there by FileSelectObserver, so the button returns that
            // folder.
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
            activity.finish();
        });
        // shown mirrors the adapter rows one to one, so a click position indexes the File behind a
        // row. Both are cleared and refilled together on each new list.
        List<File> shown = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        vm.fileList.observe(getViewLifecycleOwner(), files -> {
            shown.clear();
            adapter.clear();
            for (Object o : (List<?>) files) {
                File f = (File) o;
                // While picking a folder only directories are listed; otherwise files appear too.
                // Folders get a trailing slash, so a folder named configs shows as configs/.
                if (f.isDirectory() || !selectDir) {
                    shown.add(f);
                    adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        });
        list.setOnItemClickListener((parent, item, position, id) -> {
            File f = shown.get(position);
            if (f.isDirectory()) {
                FileSelectActivity.showDirectoryFragment(activity, Uri.fromFile(f));
            } else {
                activity.openConverter(activity, new Intent().setData(Uri.fromFile(f)));
            }
        });
        // Back from a sub-folder: this folder is opened again.
        if (!dir.equals(vm.dir.getValue())) {
            // The load also runs when the view model has opened no folder yet or a different one.
            // When it already holds this folder, the current list is kept.
            BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new OpenDirectoryCoroutine(vm, dir, null));
        }
    }
}
