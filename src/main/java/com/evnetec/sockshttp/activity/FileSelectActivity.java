/*
 * Lets the user browse to a directory or pick a file for import. The shared view model holds path,
 * directory, loading and last-opened state, and four observers turn that state into UI.
 * showDirectoryFragment both starts loading a folder and shows a fragment for it. A file chosen in
 * the system picker comes back to one launcher's callback, while openConverter hands data to
 * ConfigConverterActivity through the other launcher. The result starts as cancelled, and
 * resultIntent is prepared in onCreate.
 */
package com.evnetec.sockshttp.activity;

import a7.BaseActivity;
import a7.FileSelectObserver;
import a7.FileSelectResultCallback;
import a7.LiveDataObserver;
import a7.OwnerProducer;
import a7.ViewModelProducer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;

import b8.DirectorySelectionFragment;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.ActionBar;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel;

import g8.OpenDirectoryCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.color.DynamicColors;

import kotlin.jvm.internal.Intrinsics;

import q7.ActivityFileSelectBinding;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelKt;

import w0.LazyInitializer;

public final class FileSelectActivity extends BaseActivity {
    public final Lazy binding;
    public final ViewModelLazy viewModel;
    public Intent resultIntent;
    /**
     * This value is read from the launching intent. Together with the intent action, it decides
     * whether onPrepareOptionsMenu keeps the open-files item.
     */
    public boolean onlyImportFile;
    public final ActivityResultLauncher viewResultLauncher;
    public final ActivityResultLauncher pickFileLauncher;
    public static final String[] ACCEPTED_SCHEMES = new String[]{"sks", "sksplus"};

    public FileSelectActivity() {
        super(3);
        this.binding = LazyKt.lazy(new LazyInitializer(5, this));

        this.viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(FileSelectFragmentViewModel.class),
                new ViewModelProducer(this, 7),
                new ViewModelProducer(this, 6), new OwnerProducer(this, 3));

        // Both launchers are registered during construction, as the result API requires. The
        // callback index, 0 or 1, separates the converter result from the picker result.
        this.viewResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FileSelectResultCallback(this, 0));

        pickFileLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FileSelectResultCallback(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final FileSelectFragmentViewModel getViewModel() {
        return (FileSelectFragmentViewModel) this.viewModel.getValue();
    }

    public final void openConverter(FragmentActivity context, Intent intent) {
        // Loading is switched on before the converter starts; nothing in this method switches it
        // off again.
        this.getViewModel().loading.setValue(Boolean.TRUE);
        final Intent i = new Intent(context, ConfigConverterActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        // Both flags are false, so the converter neither opens the main screen on success nor
        // closes the task on error. It only finishes itself, and its result comes back through
        // viewResultLauncher.
        i.putExtra("sks::openMainActOnSuccess", false);
        i.putExtra("sks::finishAllActAndExitOnError", false);
        i.setData(intent.getData());
        // The clip data is copied along with the data URI, so items carried in clip data reach the
        // converter as well.
        i.setClipData(intent.getClipData());
        this.viewResultLauncher.launch(i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(((ActivityFileSelectBinding) this.binding.getValue()).root);
        this.setSupportActionBar(((ActivityFileSelectBinding) this.binding.getValue()).toolbarLayout.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.resultIntent = new Intent();
        this.setResult(RESULT_CANCELED);
        this.getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // The extra defaults to false, and in that case the open-files menu item is removed.
        this.onlyImportFile = this.getIntent().getBooleanExtra("sks:extraOnlyImportFile", false);
        LiveDataObserver observer = new LiveDataObserver(new FileSelectObserver(this, 0), 2);
        this.getViewModel().path.observe(this, observer);
        observer = new LiveDataObserver(new FileSelectObserver(this, 1), 2);
        this.getViewModel().dir.observe(this, observer);
        observer = new LiveDataObserver(new FileSelectObserver(this, 2), 2);
        this.getViewModel().loading.observe(this, observer);
        LiveDataObserver observer2 = new LiveDataObserver(new FileSelectObserver(this, 3), 2);
        this.getViewModel().lastOpenedDir.observe(this, observer2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        this.getMenuInflater().inflate(R.menu.file_select_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled;
        if (item.getItemId() == R.id.miOpenFiles) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"*/*"});
            // At API 24 and below, the intent is pinned to the system documents UI package.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                intent.setPackage("com.android.documentsui");
            }
            final Intent chooser = Intent.createChooser(intent,
                    getString(R.string.title_select_file));
            Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
            // The chooser is launched instead of the raw intent, and its result reaches the
            // callback with index 1.
            pickFileLauncher.launch(chooser);
            handled = true;
        } else {
            // Other items, such as the home arrow, fall through to the superclass.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The open-files item is removed when the action is "sks::actionSelectDir" or when
        // file-only import is off. It stays only for a file-only import that is not a directory
        // selection.
        if ((Intrinsics.areEqual(this.getIntent().getAction(), "sks::actionSelectDir") || !this.onlyImportFile)
                && menu != null) {
            menu.removeItem(R.id.miOpenFiles);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Starts loading the directory in the view model and shows a fragment for it, on the back
     * stack after the first.
     */
    public static void showDirectoryFragment(FileSelectActivity activity, Uri directoryUri) {
        Intrinsics.checkNotNullParameter(directoryUri, "directoryUri");
        final FileSelectFragmentViewModel vm = activity.getViewModel();
        final OpenDirectoryCoroutine coroutine = new OpenDirectoryCoroutine(vm, directoryUri, null);
        // No extra context is added, so the load runs on the view model scope's own dispatcher and
        // is tied to the view model, not to the fragment.
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // The URI string serves as the fragment's argument, its tag and its back-stack entry name.
        final String directoryUriStr = directoryUri.toString();
        final DirectorySelectionFragment fragment = new DirectorySelectionFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("sks.directoryselection.ARG_DIRECTORY_URI", directoryUri.toString());
        fragment.setArguments(bundle);
        trans.replace(R.id.fragment_container, fragment, directoryUriStr);
        // add the transaction to the back stack under the directory URI
        if (!trans.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // The first folder is not added, so back from it closes the screen as cancelled.
        if (fragmentManager.findFragmentById(R.id.fragment_container) != null) {
            trans.addToBackStack(directoryUriStr);
        }
        // commit is asynchronous, so the fragment appears once the manager runs its pending
        // transactions.
        trans.commit();
    }
}
