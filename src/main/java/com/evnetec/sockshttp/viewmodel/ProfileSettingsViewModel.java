/*
 * Exposes the profile list and a loading flag to the profile settings screen and keeps a service
 * client bound while the observing lifecycle is started. The owner must register this as a
 * lifecycle observer for the binding to happen. Field initializers run after `super(application)`
 * and before the constructor body, so `getApplication()` already returns the application when the
 * client is created.
 */
package com.evnetec.sockshttp.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.FlowLiveDataConversions;

import callback.ServiceClient;

import g8.ServiceClientCallback;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import y7.DataRepo;

public final
class ProfileSettingsViewModel
        extends AndroidViewModel
        implements
           LifecycleEventObserver {

	/**
	 * Starts false and is exposed to the UI only as `loadingLive`.
	 */
	public final MutableStateFlow<Boolean>
											loadingFlow =
												StateFlowKt.MutableStateFlow(Boolean.FALSE);

	/**
	 * The callback is given this view model; binding waits for `ON_START`.
	 */
	public final ServiceClient
                                            serviceClient =
												new ServiceClient(getApplication(),
                                                                      new ServiceClientCallback(this, 1));
	
    /**
     * Initializers run in source order, so `loadingFlow` is already set when this converts it.
     * Moving this above `loadingFlow` would pass null.
     */
    public final LiveData
                                            loadingLive =
    											FlowLiveDataConversions.asLiveData(loadingFlow);

	public final LiveData
											profilesLive;

											
	public ProfileSettingsViewModel(
			Application application, 
			DataRepo profileRepo) 
	{
		super(application);
			
		// Collects the repository's profiles only while the LiveData has active observers.
		profilesLive =
				FlowLiveDataConversions.asLiveData(profileRepo.observe());
	}

	/**
	 * Gets service updates only while started: the client is bound on ON_START and unbound
	 * on ON_STOP.
	 */
	@Override
	public final void onStateChanged(
			LifecycleOwner source, 
			Lifecycle.Event event) 
	{
		
		switch(event)
		{
			// `ON_START` and `ON_STOP` alternate for one lifecycle, so binds and unbinds pair up.
			case ON_START:
				serviceClient.bind();
				break;
			
			case ON_STOP:
				serviceClient.unbind();
				break;	
		}
	}
}
