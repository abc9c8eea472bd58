/*
 * Runs config conversion, parsing and import on input streams, and lets a background conversion
 * ask for confirmation through logResult. readyLatch and ready form a one-shot handshake.
 * awaitResult waits on the latch, then reports whatever ready holds once the latch is counted
 * down. reset arms the latch again for the next request.
 */
package com.evnetec.sockshttp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import apps.AppsRepository
import callbacks.ConfirmationCallback
import configuration.SettingsRepository
import converter.ConfigConverter
import converter.ConfigParser
import converter.ConversionRequest
import converter.InvalidConfigException
import converter.UnsupportedConfigException
import event.Event
import importer.ConfigImporter
import model.Config
import java.io.InputStream
import java.util.concurrent.CountDownLatch

class ConfigConverterViewModel(
    application: Application,
    private val appSource: AppsRepository,
    private val storage: SettingsRepository
) : AndroidViewModel(application) {

    var ready = false
    var readyLatch = CountDownLatch(1)

    private val converter = ConfigConverter(getApplication())
    private val configLiveData = MutableLiveData<Config>()
    @JvmField val configResult = configLiveData
    private val statusLiveData = MutableLiveData<String>()
    @JvmField val statusResult = statusLiveData
    private val logLiveData = MutableLiveData<Event<ConversionRequest>>()
    @JvmField val logResult = logLiveData

    /**
     * use closes the stream once conversion finishes, also when it throws.
     */
    suspend fun convertStream(input: InputStream): Config = input.use {
        converter.convert(it)
    }

    @Throws(InvalidConfigException::class, UnsupportedConfigException::class)
    suspend fun parseStream(input: InputStream): Config = input.use {
        ConfigParser.parse(getApplication(), it)
    }

    suspend fun exportStream(input: InputStream): Config = input.use {
        ConfigImporter(getApplication()).importConfig(it)
    }

    // Hands the request to the UI and blocks until it answers through readyLatch
    fun awaitResult(request: ConversionRequest, callback: ConfirmationCallback) {
        // Must run off the main thread: postValue delivers on the main thread, so blocking there
        // would keep the event from ever reaching its observer.
        logLiveData.postValue(Event(request))
        readyLatch.await()
        callback.onResult(ready)
    }

    fun reset() {
        // A latch already at zero would let the next awaitResult return at once with the previous
        // answer, so each request needs a fresh latch and a cleared ready.
        readyLatch = CountDownLatch(1)
        ready = false
    }

}
