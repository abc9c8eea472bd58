/*
 * Holds the app exclusion screen's state: the installed packages, the set of package names marked
 * as excluded, and a loading flag. These are combined into lists of package/excluded pairs for the
 * UI. The selection is seeded once from the repository's excluded apps when the view model is
 * created, changed through selectedPackages, and written back only by saveSelectedApps.
 * loadInstalledApps must be called to fill the package list; until it is, neither combined stream
 * emits.
 */
package com.evnetec.sockshttp.viewmodel

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import apps.AppsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import configuration.SettingsRepository

class AppExcludedViewModel(
    application: Application,
    private val appSource: AppsRepository,
    private val preferences: SettingsRepository
) : AndroidViewModel(application) {

    /**
     * While true, sourceApps emits an empty list instead of the apps.
     */
    val loading = MutableStateFlow(false)
    val loadingLive = loading.asLiveData()

    /**
     * Built on first access, then collected eagerly in viewModelScope, holding an empty list until
     * the repository emits.
     */
    private val appsFlow: Lazy<StateFlow<List<String>>> = lazy {
        appSource.excludedApps().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }
    private val appsLiveData = MutableLiveData<List<PackageInfo>>()

    /**
     * Read by both combined streams, so each new value reissues their lists. For example,
     * selection {"a"} with user app a and system app b gives [(a, true), (b, false)] from
     * sourceApps while loading is false. A package without applicationInfo counts as flags 0 and
     * so as a user app.
     */
    val selectedPackages = MutableStateFlow<Set<String>>(emptySet())

    // Installed apps split into user and system apps, joined with the selection and the loading state
    val sourceApps = combine(
        appsLiveData.asFlow().map { apps ->
            apps.filter { (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM == 0 }
        },
        selectedPackages,
        appsLiveData.asFlow().map { apps ->
            apps.filter { (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0 }
        },
        loading
    ) { userApps, selected, systemApps, isLoading ->
        if (isLoading) emptyList() else (userApps + systemApps).map { it to (it.packageName in selected) }
    }.flowOn(Dispatchers.Default).asLiveData()

    /**
     * What the app exclusion screen lists: the user apps, the system apps too while the screen's
     * switch (written to loading) is on, each with its excluded mark.
     */
    val uiState = combine(appsLiveData.asFlow(), selectedPackages, loading) { apps, selected, showSystem ->
        apps.filter { showSystem || (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { it to (it.packageName in selected) }
    }.asLiveData()

    val packages = appSource.excludedApps().asLiveData()

    init {
        // Runs asynchronously, so selectedPackages stays empty until the repository's first value
        // arrives.
        viewModelScope.launch {
            loadSelectedPackages()
        }
    }

    suspend fun loadInstalledApps() {

        val context = getApplication<Application>()
        val packageManager = context.packageManager
        // Only the package query runs on Dispatchers.Default. The assignment below is back on the
        // caller's dispatcher, and setting LiveData.value there requires the main thread.
        val installedApps: List<PackageInfo> = withContext(Dispatchers.Default) {
            packageManager.getInstalledPackages(0)
        }

        appsLiveData.value = installedApps

    }

    suspend fun loadSelectedPackages() {
        // Only the first emission is taken, so later repository changes never overwrite selections
        // the user has made since.
        val set = appSource.excludedApps().first()

        selectedPackages.value = set.toSet()
    }

    /** Stores the selection as the excluded apps. */
    fun saveSelectedApps() = preferences.excludedApps.save(selectedPackages.value)


}
