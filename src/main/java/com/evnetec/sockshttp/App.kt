/*
 * Serves as the application object, the singleton component and the source of every view model.
 * Repositories are lazy properties, so each one is built on first use and then shared by every
 * view model provider that reads it, while use cases are built anew on each call. factoryFactory
 * turns the classes listed by viewModels into the key set of Hilt's internal factory and pairs it
 * with a ViewModelGraph of this app.
 */
package com.evnetec.sockshttp

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import apps.AppsRepository
import com.evnetec.sockshttp.viewmodel.ConfigConverterViewModel
import com.evnetec.sockshttp.viewmodel.ConfigExportViewModel
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import com.evnetec.sockshttp.viewmodel.LogsViewModel
import com.evnetec.sockshttp.viewmodel.AppExcludedViewModel
import com.evnetec.sockshttp.viewmodel.IpExcludedViewModel
import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel
import configuration.SettingsRepository
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import f7.PrefsStore
import holder.ValueHolder
import i7.FileExporter
import javax.inject.Provider
import logging.LogFormatter
import logging.LogRepository
import logs.AddLogItemUseCase
import preferences.SettingsCompanion
import settings.GetVpnSettingsUseCase
import x7.DirListing
import y7.ProfileRepository
import z7.SaveDirSource

/**
 * The composition root: creates each repository once and is the singleton component of the
 * app's hand-written Hilt graph (see Graph.kt).
 */
class App : Application(), GeneratedComponentManager<Any>, GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /**
     * Each lazy repository is built once, on first read, and Kotlin's default lazy guards that
     * first build across threads.
     */
    val profileRepository by lazy { ProfileRepository(this) }
    val settingsRepository by lazy { SettingsRepository(this) }
    val logRepository by lazy { LogRepository() }
    val appsRepository by lazy { AppsRepository(this, settingsRepository) }
    val prefsStore by lazy { PrefsStore(this) }

    /**
     * Each call makes a new use case, but the repository inside it is the shared one.
     */
    fun addLogItemUseCase() = AddLogItemUseCase(logRepository)
    fun getVpnSettingsUseCase() = GetVpnSettingsUseCase(settingsRepository)

    /** Every view model of the app, with its constructor arguments. */
    fun viewModels(handle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> = mapOf(
        FileSelectFragmentViewModel::class.java to Provider {
            // One DirListing fills three constructor slots and one SaveDirSource fills two, so
            // those slots share an instance.
            val dirs = DirListing()
            val saveDir = SaveDirSource(settingsRepository)
            FileSelectFragmentViewModel(this, saveDir, dirs, dirs, dirs, saveDir, handle)
        },
        ConfigConverterViewModel::class.java to Provider { ConfigConverterViewModel(this, appsRepository, settingsRepository) },
        ConfigExportViewModel::class.java to Provider { ConfigExportViewModel(this, profileRepository, FileExporter(), prefsStore) },
        LogsViewModel::class.java to Provider { LogsViewModel(this, ValueHolder(settingsRepository), logRepository, LogFormatter(this), logRepository, LogFormatter(this), handle) },
        ProfileSettingsViewModel::class.java to Provider { ProfileSettingsViewModel(this, profileRepository) },
        IpExcludedViewModel::class.java to Provider { IpExcludedViewModel(settingsRepository.excludedIps, settingsRepository.excludedIps) },
        HomeViewModel::class.java to Provider {
            // No service state repository: the state reaches the screen through the service client.
            HomeViewModel(this, prefsStore, profileRepository, settingsRepository.vpn, null, logRepository, settingsRepository)
        },
        AppExcludedViewModel::class.java to Provider { AppExcludedViewModel(this, appsRepository, settingsRepository) },
    )

    /**
     * Only the keys of viewModels are used here. The map is built with a throwaway
     * SavedStateHandle just to list the classes, each mapped to true, and none of its providers is
     * called.
     */
    fun factoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            viewModels(SavedStateHandle()).keys.associateWith { true },
            ViewModelGraph(this),
        )

    override fun onCreate() {
        super.onCreate()
        // The saved night mode is applied before any screen is created; a missing key passes null.
        SettingsCompanion.applyNightMode(settingsRepository.prefs.getString("nightModeKey", null))
        // Notification channels exist only from Android O on, so older versions skip this.
        // Creating the channel again with the same id on each start does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    /**
     * The app itself is the singleton component, so a lookup of the generated component returns
     * this object.
     */
    override fun generatedComponent(): Any = this

    /**
     * Supplying no value for the flag leaves Hilt's default behaviour for fragment contexts in
     * place.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    companion object {
        /** The channel TunnelSshService posts its notification on. */
        const val CHANNEL_ID = "sksplus_channel_1"
    }
}
