package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.j_2;
import androidx.lifecycle.s1_2;
import androidx.lifecycle.t1_2;

import ca.FlowLiveData;

import g8.FileListLoader;

import s9.BoolRef;

import z7.SourceRepo;

import x7.StateRepo;

public final class FileSelectFragmentViewModel extends AndroidViewModel {

    public final StateRepo primaryStore;
    public final StateRepo secondaryStore;
    public final SourceRepo sourceRepo;

    public final SavedStateHandle savedState;

    public final MediatorLiveData currentFiles;

    public final MutableLiveData currentDirLive;
    public final MutableLiveData currentDir;

    public final MutableLiveData selectionLive;
    public final MutableLiveData errorLive;

    public final MutableLiveData lastOpenedDir;

    public final j_2 fileList;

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

        // Restores the last opened directory from saved state under the key "lastDirOpened", so it
        // survives process recreation; null is the default when nothing was saved.
        lastOpenedDir =
                savedStateHandle.b(null, "lastDirOpened");

        final LiveData sourceFiles =
                FlowLiveData.asLiveData(new FileListLoader(fileSource.observe(), this, 0));

        MediatorLiveData mediator =
                new MediatorLiveData();

        // first stays true until the mediator has been given a value; it is passed to the setter
        // so the source's first emission is handled differently from later ones.
        BoolRef first = new BoolRef();
        first.value = true;

        // Seed the mediator with the source's value when it already holds one
        if (sourceFiles.e != LiveData.k) {
            mediator.j(sourceFiles.d());
            first.value = false;
        }

        s1_2 setter =
                new s1_2(mediator, 0, first);

        // The mediator re-publishes every later value of sourceFiles through the setter;
        // currentFiles is this mediator, not the raw source.
        mediator.addSource(
                sourceFiles,
                new t1_2(setter)
        );

        currentFiles = mediator;

        // Uses the same loader type as sourceFiles but with mode 1 and listStore instead of
        // fileSource; the mode argument selects the behaviour.
        fileList =
                FlowLiveData.asLiveData(new FileListLoader(listStore.observe(), this, 1));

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
