package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.j_2;

import ca.FlowLiveData;
import ca.w0_2;

import com.google.android.material.datepicker.d_2;

import f7.PrefsStore;

import g8.DialogCallback;
import g8.ProfileAction;
import g8.ReconnectAction;
import g8.StateMapper;
import g8.SyncAction;

import h8.c_2;

import j8.Stats;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import r7.ConnectionState;

import u7.Profile;

import u3.ViewModelScope;

import w0.PrefsTransform;

import x7.StateRepo;

import y7.DataRepo;

/**
 * Observes a lifecycle so the dialog controller is started on ON_START and stopped on ON_STOP; the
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

    public final MutableStateFlow<ConnectionState> connectionState;
    public final MutableStateFlow<Boolean> connectedFlow;
    public final MutableStateFlow<Boolean> busyFlow;
    public final MutableStateFlow<Stats> statsFlow;

    public final MutableLiveData profileLive;
    public final MutableLiveData profileSwitchLive;

    public final d_2 dialogController;

    public final MutableLiveData errorLive;
    public final j_2 connectionStateLive;
    public final j_2 connectedLive;

    public final j_2 statsLive;
    public final MediatorLiveData profileMerged;
    public final j_2 repoStateLive;
    public final MutableLiveData profileSwitch;
    public final MediatorLiveData connectedMerged;
    public final MediatorLiveData busyMerged;

    public final MutableLiveData eventLive;
    public final MutableLiveData event;

    public final MutableLiveData toastLive;
    public final MutableLiveData uiEventLive;

    /**
     * Holds the handle of a running connect coroutine; it is not assigned in this class and is
     * null until something outside sets it.
     */
    public w0_2 connectJob;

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

        // Initial state is DISCONNECTED with connected and busy both false, so observers get a
        // defined value before any repository update.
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

        // The callback receives this view model with mode 0; ProfileSettingsViewModel uses the
        // same callback type with mode 1.
        dialogController =
                new d_2(
                        getApplication(),
                        new DialogCallback(this, 0),
                        null
                );

        errorLive =
                new MutableLiveData();

        connectionStateLive =
                FlowLiveData.asLiveData(connectionState);

        connectedLive =
                FlowLiveData.asLiveData(connectedFlow);

        statsLive =
                FlowLiveData.asLiveData(statsFlow);

        // Each new value of profileLive switches to a fresh source built from prefsStore, and the
        // previous one stops being observed.
        profileMerged =
                FlowLiveData.switchMap(
                        profileLive,
                        new PrefsTransform(7, prefsStore)
                );

        repoStateLive =
                FlowLiveData.asLiveData(profileRepo.observe());

        profileSwitch =
                profileSwitchLive;

        // connectedMerged and busyMerged share StateMapper, told apart by the mode: 1 maps the
        // connected flag, 0 maps the busy flag.
        connectedMerged =
                FlowLiveData.map(
                        connectedLive,
                        new StateMapper(this, 1)
                );

        busyMerged =
                FlowLiveData.map(
                        FlowLiveData.asLiveData(busyFlow),
                        new StateMapper(this, 0)
                );

        eventLive =
                new MutableLiveData();

        event = eventLive;

        toastLive =
                new MutableLiveData();

        uiEventLive =
                new MutableLiveData();
    }

    @Override
    public final void onStateChanged(
            LifecycleOwner source,
            Lifecycle.Event event
    ) {

        // Matches on the enum's ordinal, where ON_START is 1 and ON_STOP is 4; other events are
        // ignored.
        switch (event.ordinal()) {

            // ON_START
            case 1:
                dialogController.a();
                break;

            // ON_STOP
            case 4:
                dialogController.b();
                break;
        }
    }

    /**
     * Runs in the view-model scope, so the job is cancelled when the view model is cleared; the
     * job handle is discarded here.
     */
    public final void launchSync() {
        c_2.F(
                ViewModelScope.of(this),
                null,
                0,
                new SyncAction(this, null),
                3
        );
    }

    /**
     * Returns the job so the caller can join or cancel the reconnect.
     */
    public final w0_2 launchReconnect() {
        return c_2.F(
                ViewModelScope.of(this),
                null,
                0,
                new ReconnectAction(this, null),
                3
        );
    }

    /**
     * The profile is captured by the action when it is created, so later changes to the caller's
     * reference do not affect this run.
     */
    public final w0_2 launchProfileAction(
            Profile profile) {

        return c_2.F(
                ViewModelScope.of(this),
                null,
                0,
                new ProfileAction(this, profile, null),
                3
        );
    }
}
