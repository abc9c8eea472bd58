package com.evnetec.sockshttp.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j_2;

import ca.FlowLiveData;

import g8.ExcludedLoader;

import h8.c_2;

import i9.ExcludedList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import u3.ViewModelScope;

import w0.ObservedFlow;

import z7.SourceRepo;

public final class IpExcludedViewModel extends ViewModel {

    public final SourceRepo excludedRepo;

    public final MutableStateFlow
            excludedFlow;

    public final j_2
            excludedLive;

    public final j_2
            displayLive;

    public IpExcludedViewModel(
            SourceRepo sourceRepo,
            SourceRepo excludedRepo) {

        this.excludedRepo =
                excludedRepo;

        // Starts as ExcludedList.EMPTY, so displayLive has a value before the loader runs.
        excludedFlow =
                StateFlowKt.MutableStateFlow(
                        ExcludedList.EMPTY
                );

        excludedLive =
                FlowLiveData.asLiveData(
                        sourceRepo.observe()
                );

        // The argument 13 selects how ObservedFlow transforms the excluded list for display.
        ObservedFlow displayFlow =
                new ObservedFlow(
                        excludedFlow,
                        13
                );

        displayLive =
                FlowLiveData.asLiveData(displayFlow);

        // Starts the loader at construction, so loading begins as soon as the view model exists;
        // the loader holds this view model and stops when its scope is cleared.
        c_2.F(
                ViewModelScope.of(this),
                null,
                0,
                new ExcludedLoader(
                        sourceRepo,
                        this,
                        null
                ),
                3
        );
    }
}
