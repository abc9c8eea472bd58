/*
 * Turns an SSH profile and a protection setting into a config, writes it as a file into a chosen
 * folder, and reports the outcome as a string resource id through `status`. The other LiveData
 * fields are built once in the constructor. Two of them come from the same preferences data flow,
 * each mapped through its own `ExportFilter`, and one comes from the profile repository. `export`
 * runs on the calling thread and ends with `setValue`, so it must be called on the main thread.
 */
package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import android.net.Uri;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evnetec.sockshttp.R;

import config.ConfigProtect;

import f7.ExportFilter;
import f7.PrefsStore;

import i7.FileExporter;

import java.io.File;
import java.io.IOException;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import model.Config;
import model.SshProfile;

import w0.ObservedFlow;

import x3.Timeout;

import y7.DataRepo;

public final class ConfigExportViewModel
        extends AndroidViewModel {

    public static final Timeout
            DEFAULT_TIMEOUT =
            new Timeout(29);

    public final FileExporter fileExporter;
    public final PrefsStore prefsStore;

    /**
     * Writable backing for `status`. Both fields hold the same instance, so a value set here
     * reaches observers of `status`.
     */
    public final MutableLiveData
            mutableStatus;

    public final MutableLiveData status;
    public final LiveData exportedConfig;
    public final LiveData importedConfig;
    public final LiveData profiles;

    public ConfigExportViewModel(
            Application application,
            DataRepo profileRepo,
            FileExporter fileExporter,
            PrefsStore prefsStore) {

        super(application);

        this.fileExporter = fileExporter;

        this.prefsStore = prefsStore;

        mutableStatus =
                new MutableLiveData();

        status = mutableStatus;

        // `importFlow` below maps the same preferences source, so both LiveData follow each
        // preferences change, each through its own mapping.
        Flow exportFlow =
                FlowKt.map(
                        prefsStore.flowProvider.getData(),
                        new ExportFilter(2, null)
                );

        // `asLiveData` collects the wrapped flow only while the LiveData has active observers, so
        // nothing is read until the screen observes it.
        exportedConfig =
                FlowLiveDataConversions.asLiveData(new ObservedFlow(exportFlow, 6));

        Flow importFlow =
                FlowKt.map(
                        prefsStore.flowProvider.getData(),
                        new ExportFilter(3, null)
                );

        importedConfig =
                FlowLiveDataConversions.asLiveData(new ObservedFlow(importFlow, 7));

        // The profile list follows `profileRepo.observe()` and collects only while observed.
        profiles =
                FlowLiveDataConversions.asLiveData(profileRepo.observe());
    }

    /** Writes the profile with this protection as a config file in the folder; the status tells how it went. */
    public final void export(SshProfile profile, ConfigProtect protect, Uri dir) {
        // Only `IOException` is caught: any other exception from `config`, `export` or `save`
        // propagates and leaves the status unchanged.
        try {
            // If building the config fails, no file is written and nothing is saved.
            Config config = fileExporter.config(profile, protect);
            File file = fileExporter.export(config, dir);
            // A locked server is not shown: the config is known by its file's name then.
            prefsStore.save(PrefsStore.LAST_EXPORTED, config.profile.protection.locked ? file.getName() : profile.server);
            // Set only after the save, so `export_done` means the file was written and the last
            // export was recorded.
            mutableStatus.setValue(R.string.export_done);
        } catch (IOException e) {
            // A failure in `export` skips the save, so `LAST_EXPORTED` keeps its earlier value.
            mutableStatus.setValue(R.string.export_failed);
        }
    }
}
