/*
 * Holds the state of a file-selection screen. This covers two file lists loaded from repository
 * flows, plus the current directory, path, directory, loading and message values, and a directory
 * restored from saved state. `currentFiles` is a mediator over the first file source that forwards
 * a value only when it differs from the one it holds, except for the very first value. Most other
 * public pairs are two names for one `MutableLiveData` instance. The lists load only while
 * observed, because `asLiveData` collects only for active observers.
 */
package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import a7.LiveDataObserver;

import androidx.lifecycle.FlowLiveDataConversions;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import g8.FileListLoader;

import kotlin.jvm.internal.Ref;

import z7.SourceRepo;

import x7.StateRepo;

public final class FileSelectFragmentViewModel extends AndroidViewModel {

    public final StateRepo primaryStore;
    public final StateRepo secondaryStore;
    public final SourceRepo sourceRepo;

    public final SavedStateHandle savedState;

    public final MediatorLiveData currentFiles;

    /**
     * `currentDir` is assigned this same instance, so a write through either name reaches
     * observers of both.
     */
    public final MutableLiveData currentDirLive;
    public final MutableLiveData currentDir;

    public final MutableLiveData selectionLive;
    public final MutableLiveData errorLive;

    public final MutableLiveData lastOpenedDir;

    public final LiveData fileList;

    public final MutableLiveData pathLive;
    public final MutableLiveData path;
    public final MutableLiveData dirLive;
    public final MutableLiveData dir;

    public final MutableLiveData loadingLive;
    public final MutableLiveData loading;

    public final MutableLiveData messageLive;
    public final MutableLiveData message;

    public FileSelectFragmentViewModel(
            Application application,
            SourceRepo fileSource,
            StateRepo listStore,
            StateRepo primaryStore,
            StateRepo secondaryStore,
            SourceRepo sourceRepo,
            SavedStateHandle savedStateHandle
    ) {
        super(application);

        this.primaryStore =
                primaryStore;

        this.secondaryStore =
                secondaryStore;

        this.sourceRepo =
                sourceRepo;

        this.savedState =
                savedStateHandle;

        currentDirLive = new MutableLiveData();
        currentDir = currentDirLive;

        selectionLive = new MutableLiveData();

        errorLive = new MutableLiveData();

        // `SavedStateHandle` persists values set on this LiveData under the key `lastDirOpened`,
        // so the last opened directory survives process recreation. It starts as null when nothing
        // was saved.
        lastOpenedDir =
                savedStateHandle.getLiveData("lastDirOpened", null);

        // Built from `fileSource`'s flow through `FileListLoader` with this view model and 0. It
        // feeds the mediator below rather than being exposed directly.
        final LiveData sourceFiles =
                FlowLiveDataConversions.asLiveData(new FileListLoader(fileSource.observe(), this, 0));

        MediatorLiveData mediator =
                new MediatorLiveData();

        // Lets the first value through even when it equals the mediator's current one. For
        // example, if the mediator holds null and the source first emits null, `setValue(null)`
        // still runs, so observers get a first update.
        Ref.BooleanRef first = new Ref.BooleanRef();
        first.element = true;

        // Seed the mediator with the source's value when it already holds one
        if (sourceFiles.isInitialized()) {
            // Copies an already-present source value so `currentFiles` has a value at once.
            // Clearing `first` means a later equal value from the source is then dropped.
            mediator.setValue(sourceFiles.getValue());
            first.element = false;
        }

        Function1 setter =
                value -> {
                    // `Objects.equals` compares by value and treats null as equal to null. For
                    // example, if the mediator holds list L and the source re-emits a list equal
                    // to L, no update is sent.
                    if (first.element || !Objects.equals(mediator.getValue(), value)) {
                        first.element = false;
                        mediator.setValue(value);
                    }
                    return Unit.INSTANCE;
                };

        // `setter` is handed to `LiveDataObserver`, which is registered for `sourceFiles`.
        // `addSource` observes `sourceFiles` only while the mediator itself is active.
        mediator.addSource(
                sourceFiles,
                new LiveDataObserver(setter, 0)
        );

        currentFiles = mediator;

        // A second list, from `listStore` through another `FileListLoader`. It has no mediator, so
        // equal consecutive values are not filtered.
        fileList =
                FlowLiveDataConversions.asLiveData(new FileListLoader(listStore.observe(), this, 1));

        pathLive = new MutableLiveData();
        path = pathLive;

        dirLive = new MutableLiveData();
        dir = dirLive;

        loadingLive = new MutableLiveData();
        loading = loadingLive;

        messageLive = new MutableLiveData();
        message = messageLive;
    }
}
