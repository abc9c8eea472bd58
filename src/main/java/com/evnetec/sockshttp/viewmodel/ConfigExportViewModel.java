package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.j_2;

import ca.FlowLiveData;

import f7.ExportFilter;
import f7.PrefsStore;

import i7.FileExporter;

import kotlinx.coroutines.flow.m_2;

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

    public final MutableLiveData
            mutableStatus;

    public final MutableLiveData status;
    public final j_2 exportedConfig;
    public final j_2 importedConfig;
    public final j_2 profiles;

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

        // status is the read side handed to observers; it is the same object as mutableStatus, so
        // writes to mutableStatus reach anyone observing status.
        status = mutableStatus;

        // Both flows read the same prefsStore data; only the ExportFilter argument, 2 here and 3
        // below, tells the export and import views apart.
        m_2 exportFlow =
                new m_2(
                        prefsStore.flowProvider.getData(),
                        new ExportFilter(2, null)
                );

        // The exported and imported views differ only in the ObservedFlow argument, 6 here and 7
        // below; keep each paired with its filter.
        exportedConfig =
                FlowLiveData.asLiveData(new ObservedFlow(exportFlow, 6));

        m_2 importFlow =
                new m_2(
                        prefsStore.flowProvider.getData(),
                        new ExportFilter(3, null)
                );

        importedConfig =
                FlowLiveData.asLiveData(new ObservedFlow(importFlow, 7));

        profiles =
                FlowLiveData.asLiveData(profileRepo.observe());
    }
}
