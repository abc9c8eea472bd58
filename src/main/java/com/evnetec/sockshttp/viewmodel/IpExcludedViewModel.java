/*
 * Keeps an editable set of excluded addresses in a `MutableStateFlow`, shows it to the UI as
 * `displayLive`, and writes it to `excludedRepo` only when `saveIps` is called. The constructor
 * launches `ExcludedLoader` in the view model scope with `sourceRepo` and this view model.
 * `sourceRepo` is also observed directly as `excludedLive`. Edits to `excludedFlow` stay in memory
 * until saved, and are lost if the view model is cleared first.
 */
package com.evnetec.sockshttp.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.FlowLiveDataConversions;

import g8.ExcludedLoader;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Collections;
import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import w0.ObservedFlow;

import z7.SourceRepo;

import configuration.SettingsRepository;

public final class IpExcludedViewModel extends ViewModel {

    /**
     * `saveIps` casts this to `SettingsRepository.StringSetRepo`, so another `SourceRepo` type
     * here throws `ClassCastException` on save.
     */
    public final SourceRepo excludedRepo;

    public final MutableStateFlow<Set<String>>
            excludedFlow;

    public final LiveData
            excludedLive;

    public final LiveData<Set<String>>
            displayLive;

    public IpExcludedViewModel(
            SourceRepo sourceRepo,
            SourceRepo excludedRepo) {

        this.excludedRepo =
                excludedRepo;

        // Starts as an empty set, so displayLive has a value before the loader runs.
        excludedFlow =
                StateFlowKt.MutableStateFlow(
                        Collections.emptySet()
                );

        // Reads `sourceRepo`, not `excludedRepo`: the two repositories are separate constructor
        // arguments.
        excludedLive =
                FlowLiveDataConversions.asLiveData(
                        sourceRepo.observe()
                );

        // Wraps the editable set with `ObservedFlow` and 13. `displayLive` collects the result
        // only while observed.
        ObservedFlow displayFlow =
                new ObservedFlow(
                        excludedFlow,
                        13
                );

        displayLive =
                FlowLiveDataConversions.asLiveData(displayFlow);

        // Launched last, so every field is assigned before `ExcludedLoader` receives this view
        // model.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ExcludedLoader(
                        sourceRepo,
                        this,
                        null
                )
        );
    }

    /** Stores the edited list as the excluded addresses. */
    public final void saveIps() {
        ((SettingsRepository.StringSetRepo) excludedRepo).save(excludedFlow.getValue());
    }
}
