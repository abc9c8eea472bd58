/*
 * Backs the home screen. Connection state, a connected flag, a busy flag and traffic stats are
 * kept in `MutableStateFlow`s and mirrored as LiveData, some mapped through `StateMapper` into
 * mediators. The service client's binding follows a lifecycle, and coroutines in the view model
 * scope run the sync, reconnect, profile action and service stop. The flows start as
 * `DISCONNECTED`, false, false and a new `Stats`, so their LiveData have a value from the first
 * observation. Coroutines in `viewModelScope` are cancelled when the view model is cleared.
 */
package com.evnetec.sockshttp.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService;

import callback.ServiceClient;

import f7.PrefsStore;

import g8.ServiceClientCallback;
import g8.ProfileAction;
import g8.ReconnectAction;
import g8.StateMapper;
import g8.SyncAction;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import j8.Stats;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import state.ConnectionState;

import state.UiState;


import w0.PrefsTransform;

import x7.StateRepo;

import y7.DataRepo;
import y7.ProfileRepository;

/**
 * Observes a lifecycle so the service client is bound on ON_START and unbound on ON_STOP; the
 * owner must register this as an observer for that to happen.
 */
public final class HomeViewModel extends AndroidViewModel
        implements
           LifecycleEventObserver {

    public final DataRepo profileRepo;
    public final StateRepo vpnRepo;
    public final StateRepo serviceRepo;
    public final DataRepo logRepo;
    public final DataRepo settingsRepo;

    /**
     * A `StateFlow` keeps only the latest value and does not re-emit a value equal to the current
     * one, so setting the same state twice sends no update.
     */
    public final MutableStateFlow<ConnectionState> connectionState;
    public final MutableStateFlow<Boolean> connectedFlow;
    public final MutableStateFlow<Boolean> busyFlow;
    public final MutableStateFlow<Stats> statsFlow;

    public final MutableLiveData profileLive;
    public final MutableLiveData profileSwitchLive;

    public final ServiceClient serviceClient;

    public final MutableLiveData errorLive;
    public final LiveData connectionStateLive;
    public final LiveData connectedLive;

    public final LiveData statsLive;
    public final MediatorLiveData profileMerged;
    public final LiveData repoStateLive;
    public final MutableLiveData profileSwitch;
    public final MediatorLiveData connectedMerged;
    public final MediatorLiveData busyMerged;

    public final MutableLiveData eventLive;
    public final MutableLiveData event;

    public final MutableLiveData toastLive;
    public final MutableLiveData uiEventLive;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public Job connectJob;

    public HomeViewModel(
            Application application,
            PrefsStore prefsStore,
            DataRepo profileRepo,
            StateRepo vpnRepo,
            StateRepo serviceRepo,
            DataRepo logRepo,
            DataRepo settingsRepo
    ) {

        super(application);

        this.profileRepo =
                profileRepo;

        this.vpnRepo =
                vpnRepo;

        this.serviceRepo =
                serviceRepo;

        this.logRepo =
                logRepo;

        this.settingsRepo =
                settingsRepo;

        connectionState =
                StateFlowKt.MutableStateFlow(ConnectionState.DISCONNECTED);

        connectedFlow =
                StateFlowKt.MutableStateFlow(Boolean.FALSE);

        busyFlow =
                StateFlowKt.MutableStateFlow(Boolean.FALSE);

        statsFlow =
                StateFlowKt.MutableStateFlow(new Stats());

        profileLive =
                new MutableLiveData();

        profileSwitchLive =
                new MutableLiveData();

        // The callback is given this view model. The client is built here but not bound until
        // `ON_START` arrives through `onStateChanged`.
        serviceClient =
                new ServiceClient(
                        getApplication(),
                        new ServiceClientCallback(this, 0)
                );

        errorLive =
                new MutableLiveData();

        connectionStateLive =
                FlowLiveDataConversions.asLiveData(connectionState);

        connectedLive =
                FlowLiveDataConversions.asLiveData(connectedFlow);

        statsLive =
                FlowLiveDataConversions.asLiveData(statsFlow);

        // Each new `profileLive` value swaps the source that `switchMap` follows for the LiveData
        // returned by `PrefsTransform` with 7 and `prefsStore`. The cast relies on
        // `Transformations` returning a `MediatorLiveData`.
        profileMerged =
                (MediatorLiveData) Transformations.switchMap(
                        profileLive,
                        new PrefsTransform(7, prefsStore)
                );

        repoStateLive =
                FlowLiveDataConversions.asLiveData(profileRepo.observe());

        profileSwitch =
                profileSwitchLive;

        // Each connected value passes through `StateMapper` with this view model and 1 before
        // reaching observers of `connectedMerged`.
        connectedMerged =
                (MediatorLiveData) Transformations.map(
                        connectedLive,
                        new StateMapper(this, 1)
                );

        // `busyFlow`'s LiveData is made inline and not stored, so `busyMerged` is the only
        // LiveData that exposes the busy flag.
        busyMerged =
                (MediatorLiveData) Transformations.map(
                        FlowLiveDataConversions.asLiveData(busyFlow),
                        new StateMapper(this, 0)
                );

        eventLive =
                new MutableLiveData();

        event = eventLive;

        toastLive =
                new MutableLiveData();

        uiEventLive =
                new MutableLiveData();

        // Runs last, so every field is assigned before `SyncAction` receives this view model.
        launchSync();
    }

    @Override
    public final void onStateChanged(
            LifecycleOwner source,
            Lifecycle.Event event
    ) {

        // Only ON_START and ON_STOP are handled; other events are ignored.
        switch (event) {

            case ON_START:
                // For one lifecycle, `ON_START` and `ON_STOP` alternate, so each bind is followed
                // by an unbind.
                serviceClient.bind();
                break;

            case ON_STOP:
                serviceClient.unbind();
                break;
        }
    }

    /**
     * Fire-and-forget: no `Job` is returned, so a sync cannot be cancelled on its own. Two calls
     * start two independent `SyncAction` coroutines.
     */
    public final void launchSync() {
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new SyncAction(this, null)
        );
    }

    /**
     * Each call starts a new `ReconnectAction`. The returned `Job` lets the caller cancel it or
     * wait for it.
     */
    public final Job launchReconnect() {
        return BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ReconnectAction(this, null)
        );
    }

    /**
     * The given state is passed into `ProfileAction`. Each call starts its own coroutine, and the
     * returned `Job` can cancel it.
     */
    public final Job launchProfileAction(
            UiState profile) {

        return BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ProfileAction(this, profile, null)
        );
    }

    /**
     * Asks the service to stop; busy until it reports DISCONNECTED. The job completes once the
     * request is sent.
     */
    public final Job stopService() {
        // Set before launching, so observers of `busyMerged` see busy even before the coroutine
        // runs.
        busyFlow.setValue(Boolean.TRUE);
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    Application app = getApplication();
                    // `startService` delivers the stop action to `TunnelSshService`, starting the
                    // service if it is not running.
                    app.startService(new Intent(app, TunnelSshService.class).setAction(TunnelSshService.ACTION_STOP));
                    return Unit.INSTANCE;
                });
    }

    /**
     * Requires `profileRepo` to be a `ProfileRepository`, or the cast throws `ClassCastException`.
     * The sync is launched after `clear()` returns.
     */
    public final void clearProfile() {
        ((ProfileRepository) profileRepo).clear();
        profileSwitchLive.setValue(R.string.profile_cleared);
        launchSync();
    }
}
