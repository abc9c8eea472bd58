package com.evnetec.sockshttp

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import logging.LogsFragmentInjector

// The hand-written parts of the Hilt graph below App, read by the hilt-android runtime.

/** The component of one activity. */
class ActivityGraph(private val activity: Activity) :
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    private val app get() = activity.application as App

    override fun getHiltInternalFactoryFactory() = app.factoryFactory()

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = FragmentGraph(app)
}

/** The component of one fragment (and its builder). */
class FragmentGraph(private val app: App) :
    GeneratedComponent, FragmentComponentBuilder, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, LogsFragmentInjector {
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

    override fun build(): FragmentComponent = this

    override fun getHiltInternalFactoryFactory() = app.factoryFactory()
}

/** The component of one view model: the app's view models with this view model's saved state. */
class ViewModelGraph(private val app: App, private val handle: SavedStateHandle = SavedStateHandle()) :
    GeneratedComponent, ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = ViewModelGraph(app, handle)

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    override fun build(): ViewModelComponent = this

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = app.viewModels(handle)

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
