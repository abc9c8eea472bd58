/*
 * Runs a VPN service that, on each start, takes an SSH profile and its VPN settings from the
 * intent extras or else reads the last pair from an encrypted private file, then either saves the
 * pair and reports CONNECTED or stops itself. Connection states go to bound clients as enum
 * ordinals, and log lines are queued through the callback registry. showNotification builds a
 * notification with reconnect and disconnect actions, and uses it to promote the service to the
 * foreground. The foregroundStarted flag decides between startForeground and a plain update.
 * onCreate must run before any method that touches mConnectivityManager.
 */
package com.evnetec.sockshttp.vpnbase.service

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.PowerManager
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.IconCompat
import androidx.core.content.ContextCompat
import callback.CallbackRegistry
import codec.Codec
import com.evnetec.sockshttp.R
import crypto.CipherHelper
import java.io.IOException
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import logging.LogLevel
import logging.LogMessage
import network.NetworkCallbackHandler
import model.SshProfile
import settings.VpnSettings
import state.ConnectionState
import tunnel.ProfileData
import tunnel.TunnelGateway
import util.PendingIntents

class TunnelSshService: VpnService() {
	/**
	 * Holds the bound clients' callbacks, the current connection state, the binder handed out by
	 * onBind and the queue that sendLog and sendMessage feed.
	 */
	private val callbackRegistry = CallbackRegistry(this)
	private val lock = Any()
	private var workerJob: Thread? = null
	/**
	 * Assigned in onCreate. If logDefaultProxy or onDestroy runs earlier, it throws
	 * UninitializedPropertyAccessException. updateNetworkStatus catches that exception and logs
	 * its message instead.
	 */
	private lateinit var mConnectivityManager: ConnectivityManager
	/**
	 * ignoreUnknownKeys lets a stored file that has extra fields still decode into ProfileData
	 * rather than fail with a SerializationException.
	 */
	private val profileSerializer by lazy {
		Json {
			ignoreUnknownKeys = true
		}
	}
	private val cipherHelper = CipherHelper()
	private var gatewayHolder: TunnelGateway? = null
	private var wakeLock: PowerManager.WakeLock? = null
	/**
	 * Stays false until showNotification first posts. It picks startForeground over notify, and
	 * startWorker sets it back to false.
	 */
	private var foregroundStarted = false
	private val networkCallback = NetworkCallbackHandler(this)
	/**
	 * Holds the last status text that was logged, so updateNetworkStatus can skip a repeat.
	 */
	private var lastNetworkStatus: String? = null
	
	/**
	 * Builds a line with positional arguments: detailedState, subtypeName, "to", typeName,
	 * extraInfo. For example MOBILE, CONNECTED, "internet", "LTE" gives "CONNECTED LTE to MOBILE
	 * internet". With no active network the text is "not connected". Any exception becomes its
	 * message text, or "null" when the exception has no message.
	 */
	fun updateNetworkStatus() {
		val status = try {
			mConnectivityManager.activeNetworkInfo?.let {
				String.format(
					"%2\$s %4\$s to %1\$s %3\$s",
					it.typeName, it.detailedState, it.extraInfo ?: "", it.subtypeName ?: ""
				)
			} ?: "not connected"
		} catch (ex: Exception) {
			ex.message.toString()
		}
		
		// Only a change is logged, so repeated calls with an unchanged network add no log lines.
		if (status != lastNetworkStatus) {
			lastNetworkStatus = status
			sendMessage(
				LogLevel.INFO,
				status
			)
		}
	}
	
	fun logDefaultProxy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mConnectivityManager.defaultProxy?.let {
				sendLog(LogLevel.INFO, R.string.network_proxy, arrayOf("${it.host}:${it.port}"), false)
			}
		}
	}
	
	override fun onCreate() {
		super.onCreate()
		
		mConnectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		
		// Registered here and unregistered in onDestroy, so the callback lasts exactly as long as
		// the service.
		mConnectivityManager.registerNetworkCallback(
			NetworkRequest.Builder().build(),
			networkCallback
		)
	}
	
	/**
	 * Control actions return early. Every other start, including a restart with a null intent,
	 * shows the notification, finds a profile, and then either reports CONNECTED or stops the
	 * service.
	 */
	override fun onStartCommand(
		intent: Intent?,
		flags: Int,
		startId: Int
	): Int {
		when (intent?.action) {
			// The binder action needs no notification or profile work; the bound client is served
			// by onBind.
			ACTION_BINDER -> return START_NOT_STICKY
			// Sent by the notification's disconnect action. startWorker reports DISCONNECTED and
			// stops the service.
			ACTION_STOP -> {
				startWorker()
				return START_NOT_STICKY
			}
			
			// Sent by the notification's reconnect action. It only re-reads and logs the network
			// status, on a new thread, and the connection state is left unchanged.
			ACTION_RECONNECT -> {
				thread {
					updateNetworkStatus()
				}
				return START_NOT_STICKY
			}
		}
		
		Log.d(TAG, "starting with action: ${intent?.action}")
		
		// Posted before the profile file is read, so the service is already in the foreground
		// while that slower work runs.
		showNotification(R.string.notify_running_vpn, false, R.drawable.ic_baseline_error_outline_24)
		
		var profile: SshProfile? = null
		var profileData: VpnSettings? = null
		
		// Both extras must be present, or the saved file is used instead. If an extra exists but
		// is not the expected type, requireNotNull throws IllegalArgumentException.
		if (intent?.hasExtra("profileSaved") == true && intent.hasExtra("vpnSettingsAditional") == true) {
			profile = requireNotNull(intent.getParcelableExtra<Parcelable>("profileSaved") as? SshProfile)
			profileData = requireNotNull(intent.getParcelableExtra<Parcelable>("vpnSettingsAditional") as? VpnSettings)
		} else {
			// The system restarts a START_STICKY service with a null intent, so a null intent here
			// means the service was restarted.
			if (intent == null) {
				sendMessage(LogLevel.INFO, "<strong>Vpn Service Restarted</strong>")
			}
			Log.d(TAG, "getting last connected")
			// The file is read as UTF-8, decrypted with the same key saveProfile uses, then
			// decoded. A missing file (FileNotFoundException is an IOException), bad JSON or a bad
			// argument gives null, which counts as no profile.
			val saved = try {
				val encodedString = openFileInput("lcv").use { input ->
					String(input.readBytes(), Charsets.UTF_8)
				}
				
				profileSerializer.decodeFromString(
					ProfileData.serializer(),
					String(
						cipherHelper.decrypt(
							Codec.decode("162exe235948e37ws6d057d9d85324e2").let { key ->
								SecretKeySpec(key, "AES")
							},
							encodedString
						),
						Charsets.UTF_8
					)
				)
			} catch (ex: IOException) {
				Log.e("skstatus", "Loading VPN Profile", ex)
				null
			} catch (ex: SerializationException) {
				Log.e("skstatus", "Loading VPN Profile", ex)
				null
			} catch (ex: IllegalArgumentException) {
				Log.e("skstatus", "Loading VPN Profile", ex)
				null
			}
			
			// When saved is null, both values are null and running becomes true.
			profileData = saved?.settings
			profile = saved?.profile
		}
		
		// true when no complete, unexpired profile is available
		var running = profile == null || profileData == null || profile.protection.isExpired()
		
		// The pair is written back on a background thread, so a later restart with a null intent
		// reloads this same profile.
		if (!running) {
			thread {
				saveProfile(this, profile!!, profileData!!)
			}
			callbackRegistry.state = ConnectionState.CONNECTED
			broadcastState(ConnectionState.CONNECTED)
		} else {
			// Shows the empty-profile message, then stops the service.
			Toast.makeText(this@TunnelSshService, R.string.error_always_vpn_profile_empty, Toast.LENGTH_LONG).show()
			startWorker()
		}
		
		// An unexpired, complete profile returns START_STICKY so the system restarts the service.
		// A missing or expired one returns START_NOT_STICKY so a stopped service stays stopped.
		return if (running) START_NOT_STICKY else START_STICKY
	}
	
	/**
	 * Called when the VPN permission is taken away. The service logs this and shuts down.
	 */
	override fun onRevoke() {
		super.onRevoke()
		sendLog(LogLevel.INFO, R.string.vpn_revoked, emptyArray(), false)
		startWorker()
	}
	
	/**
	 * When a gateway is held, its service is pointed back at this instance; while gatewayHolder is
	 * null nothing happens.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		gatewayHolder?.run {
			service = this@TunnelSshService
		}
	}
	
	/**
	 * startWorker broadcasts DISCONNECTED again and stops foreground on a new thread. The wake
	 * lock, if held, is released once and cleared so it is not released twice.
	 */
	override fun onDestroy() {
		super.onDestroy()
		
		Log.d(TAG, "onDestroy()")
		
		startWorker()
		
		wakeLock?.let {
			it.release()
			wakeLock = null
			sendMessage(LogLevel.INFO, "Wakelock released")
		}
		
		mConnectivityManager.unregisterNetworkCallback(networkCallback)
	}
	
	/**
	 * Only ACTION_BINDER gets the registry's binder. Any other action falls to VpnService.onBind,
	 * which returns its own interface binder for the VPN service action and null otherwise.
	 */
	override fun onBind(intent: Intent?): IBinder? {
		return when (intent?.action) {
			ACTION_BINDER -> callbackRegistry.binder
			else -> super.onBind(intent)
		}
	}
	
	/**
	 * Queues a log line that names a string resource plus its format arguments. consumable is
	 * passed through to LogMessage unchanged.
	 */
	fun sendLog(
		level: LogLevel,
		@StringRes resId: Int,
		args: Array<String>,
		consumable: Boolean,
	) {
		callbackRegistry.enqueue(
			LogMessage(
				level,
				resId,
				*args,
				consumable = consumable
			)
		)
	}
	
	/**
	 * For raw text, -1 stands in for the string resource id and the text is set directly on the
	 * message.
	 */
	fun sendMessage(
		level: LogLevel,
		message: String,
	) {
		val logMessage = LogMessage(level, -1, consumable = false)
		logMessage.message = message
		
		callbackRegistry.enqueue(
			logMessage
		)
	}
	
	/**
	 * Clients receive the ordinal, so they map it back by ConnectionState's declaration order;
	 * reordering that enum changes what clients see. A callback that throws RemoteException is
	 * removed from the map.
	 */
	fun broadcastState(state: ConnectionState) {
		callbackRegistry.run {
			for ((key, callback) in callbacks) {
				try {
					callback.onStateChanged(state.ordinal)
				} catch (ex: RemoteException) {
					callbacks.remove(key)
				}
			}
		}
	}
	
	/**
	 * The pair is encoded as JSON, encrypted with AES and written to the private file "lcv",
	 * replacing the old content. The key and file name must match the read path in onStartCommand.
	 * IO and serialization errors are only logged, so a failed save leaves the previous file or
	 * none.
	 */
	fun saveProfile(context: TunnelSshService, profile: SshProfile, data: VpnSettings) {
		val encodedString = profileSerializer.encodeToString(
			ProfileData.serializer(),
			ProfileData(profile, data)
		)
		
		val key = Codec.decode("162exe235948e37ws6d057d9d85324e2")
		val secretKey = SecretKeySpec(key, "AES")
		try {
			val encrypted = cipherHelper.encrypt(
				secretKey,
				encodedString.toByteArray()
			)
			context.openFileOutput("lcv", MODE_PRIVATE).use {
				it.write(encrypted.toByteArray())
				it.flush()
			}
		} catch (ex: IOException) {
			Log.e("skstatus", "saving VPN profile", ex)
		} catch (ex: SerializationException) {
			Log.e("skstatus", "saving VPN Profile", ex)
		}
	}
	
	/**
	 * A notification is built and posted only when the guard below allows it. The first post makes
	 * the service foreground with id 1, and later posts replace it. autoCancel is used as the
	 * chronometer switch.
	 */
	fun showNotification(@StringRes resId: Int, autoCancel: Boolean, @DrawableRes icon: Int) {
		val notificationManager = NotificationManagerCompat.from(this)
		
		val msg = getString(resId)
		
		// Below API 24, before the first foreground start, or when notifications are enabled, a
		// notification is built and posted; otherwise the call does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !foregroundStarted || notificationManager.areNotificationsEnabled()) {
			val actions = ArrayList<NotificationCompat.Action>()
			
			val people = ArrayList<Any>()
			
			val wearActions = ArrayList<NotificationCompat.Action>()
			
			// template is never posted; it only carries default field values, such as icon, flags
			// and defaults, into the builder.
			val template = Notification()
			
			template.`when` = System.currentTimeMillis()
			template.audioStreamType = Notification.STREAM_DEFAULT
			
			val personNames = ArrayList<String>()
			var allPeople: List<*>? = personNames
			
			val contentIntent = PendingIntents.contentIntent(this)
			
			val contentTitle: CharSequence = getString(R.string.app_name)
			
			// FLAG_ONLY_ALERT_ONCE keeps later updates of the same id from alerting again.
			template.flags = template.flags or Notification.FLAG_ONLY_ALERT_ONCE
			
			val contentText: CharSequence = msg
			
			template.icon = icon
			template.tickerText = msg
			
			val chipBackgroundColor = ContextCompat.getColor(
				this@TunnelSshService,
				R.color.notificationColor
			)
			
			val title: CharSequence = getString(R.string.action_reconnect)
			
			val intent: Intent = Intent(
				this@TunnelSshService,
				TunnelSshService::class.java
			)
			
			intent.action = ACTION_RECONNECT
			// Both PendingIntents use request code 0, but their intents differ by action, so the
			// system keeps them apart and neither replaces the other.
			val pendingIntent: PendingIntent = PendingIntent.getService(
				this@TunnelSshService, 0, intent,
				PendingIntents.flags()
			)
			
			actions.add(NotificationCompat.Action(R.drawable.ic_baseline_autorenew_24, title, pendingIntent))
			
			val stopTitle: CharSequence = getString(R.string.action_disconnect)
			
			val stopIntent: Intent = Intent(
				this@TunnelSshService,
				TunnelSshService::class.java
			)
			
			stopIntent.action = ACTION_STOP
			val stopPendingIntent: PendingIntent = PendingIntent.getService(
				this@TunnelSshService, 0, stopIntent,
				PendingIntents.flags()
			)
			
			actions.add(NotificationCompat.Action(R.drawable.ic_baseline_exit_to_app_24, stopTitle, stopPendingIntent))
			
			val actionExtrasBundle: MutableList<Bundle> = ArrayList()
			
			val allExtras = Bundle()
			
			// From API 26 a notification must name a channel; this one posts to
			// "sksplus_channel_1".
			val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Notification.Builder(this@TunnelSshService, "sksplus_channel_1")
			} else {
				Notification.Builder(this@TunnelSshService)
			}
			
			builder.setWhen(template.`when`)
				.setSmallIcon(template.icon, template.iconLevel)
				.setContent(template.contentView)
				.setTicker(template.tickerText, null)
				.setVibrate(template.vibrate)
				.setLights(template.ledARGB, template.ledOnMS, template.ledOffMS)
				.setOngoing((template.flags and Notification.FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((template.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((template.flags and Notification.FLAG_AUTO_CANCEL) != 0)
				.setDefaults(template.defaults)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentInfo(null)
				.setContentIntent(contentIntent)
				.setDeleteIntent(template.deleteIntent)
				.setFullScreenIntent(null, (template.flags and Notification.FLAG_HIGH_PRIORITY) != 0)
				.setLargeIcon(null as Bitmap?)
				.setNumber(0)
				.setProgress(0, 0, false)
			// The autoCancel argument controls the chronometer, not auto-cancel; FLAG_AUTO_CANCEL
			// is never set on template.
			builder.setSubText(null).setUsesChronometer(autoCancel).setPriority(Notification.PRIORITY_DEFAULT)
			
			// Converts each compat action into a platform action. Features are added only on the
			// API levels that have them, and the compat flags are mirrored into the action's
			// extras.
			for (action in actions) {
				val sdk = Build.VERSION.SDK_INT
				
				val iconCompat: IconCompat? = action.iconCompat
				
				val actionBuilder = if (sdk >= Build.VERSION_CODES.M) {
					val actionIcon: Icon? = if (iconCompat != null) {
						if (sdk < Build.VERSION_CODES.M) {
							throw UnsupportedOperationException("This method is only supported on API level 23+")
						}
						iconCompat.toIcon(null)
					} else {
						null
					}
					Notification.Action.Builder(actionIcon, action.title, action.actionIntent)
				} else {
					Notification.Action.Builder(
						if (iconCompat != null) iconCompat.resId else 0,
						action.title, action.actionIntent
					)
				}
				
				// The action's extras are copied into a new Bundle, so the keys added below do not
				// change the source action.
				val actionExtras =
					if (action.extras != null) Bundle(action.extras) else Bundle()
				actionExtras.putBoolean(
					"android.support.allowGeneratedReplies",
					action.allowGeneratedReplies
				)
				if (sdk >= Build.VERSION_CODES.N) {
					actionBuilder.setAllowGeneratedReplies(action.allowGeneratedReplies)
				}
				// SEMANTIC_ACTION_NONE was introduced in Android Pie (API level 28)
				actionExtras.putInt(
					"android.support.action.semanticAction",
					Notification.Action.SEMANTIC_ACTION_NONE
				)
				if (sdk >= Build.VERSION_CODES.P) {
					actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE)
				}
				// showsUserInterface was introduced in Android Q (API level 29)
				if (sdk >= Build.VERSION_CODES.Q) {
					actionBuilder.setContextual(false)
				}
				if (sdk >= Build.VERSION_CODES.S) {
					actionBuilder.setAuthenticationRequired(false)
				}
				actionExtras.putBoolean(
					"android.support.action.showsUserInterface",
					action.showsUserInterface
				)
				actionBuilder.addExtras(actionExtras)
				builder.addAction(actionBuilder.build())
			}
			
			builder.setShowWhen(true)
			builder.setLocalOnly(true)
				.setGroup(null)
				.setGroupSummary(false)
				.setSortKey(null)
			
			builder.setCategory("service")
				.setColor(chipBackgroundColor)
				.setVisibility(Notification.VISIBILITY_PRIVATE)
				.setPublicVersion(null)
				.setSound(template.sound, template.audioAttributes)
			
			// people and personNames are both empty here, so allPeople ends as an empty list and
			// no person is added.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				val legacyPeople = ArrayList<String>(people.size)
				val iterator = people.iterator()
				if (iterator.hasNext()) {
					iterator.next()
					throw NullPointerException()
				}
				allPeople = legacyPeople + personNames
			}
			
			if (allPeople != null && !allPeople.isEmpty()) {
				for (person in allPeople) {
					builder.addPerson(person as String)
				}
			}
			
			val extras: Bundle?
			if (wearActions.size > 0) {
				extras = Bundle()
				var existingActions = extras.getBundle("android.car.EXTENSIONS")
				if (existingActions == null) {
					existingActions = Bundle()
				}
				val wearBundle = Bundle(existingActions)
				val invisibleActions = Bundle()
				
				for (i in 0 until wearActions.size) {
					val key = Integer.toString(i)
					val wearAction = wearActions[i]
					val actionBundle = Bundle()
					val wearIcon: IconCompat? = wearAction.iconCompat
					actionBundle.putInt("icon", if (wearIcon != null) wearIcon.resId else 0)
					actionBundle.putCharSequence("title", wearAction.title)
					actionBundle.putParcelable("actionIntent", wearAction.actionIntent)
					val wearExtras =
						if (wearAction.extras != null) Bundle(wearAction.extras) else Bundle()
					wearExtras.putBoolean("android.support.allowGeneratedReplies", wearAction.allowGeneratedReplies)
					actionBundle.putBundle("extras", wearExtras)
					actionBundle.putParcelableArray("remoteInputs", null)
					actionBundle.putBoolean("showsUserInterface", wearAction.showsUserInterface)
					actionBundle.putInt("semanticAction", Notification.Action.SEMANTIC_ACTION_NONE)
					invisibleActions.putBundle(key, actionBundle)
				}
				existingActions.putBundle("invisible_actions", invisibleActions)
				wearBundle.putBundle("invisible_actions", invisibleActions)
				extras.putBundle("android.car.EXTENSIONS", existingActions)
				allExtras.putBundle("android.car.EXTENSIONS", wearBundle)
			} else {
				extras = null
			}
			
			val sdk = Build.VERSION.SDK_INT
			
			if (sdk >= Build.VERSION_CODES.N) {
				builder.setExtras(extras).setRemoteInputHistory(null as Array<CharSequence>?)
			}
			
			if (sdk >= Build.VERSION_CODES.O) {
				builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
					.setSettingsText(null)
					.setShortcutId(null)
					.setTimeoutAfter(0)
					.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
				
				// The channel id is not empty, so on API 26+ sound, lights and vibration are
				// cleared on the builder and come from the channel instead.
				if (!TextUtils.isEmpty("sksplus_channel_1")) {
					builder.setSound(null)
						.setDefaults(0)
						.setLights(0, 0, 0)
						.setVibrate(null)
				}
			}
			
			if (sdk >= Build.VERSION_CODES.P) {
				val iterator = people.iterator()
				if (iterator.hasNext()) {
					iterator.next()
					throw NullPointerException()
				}
			}
			
			if (sdk >= Build.VERSION_CODES.Q) {
				builder.setAllowSystemGeneratedContextualActions(true)
				builder.setBubbleMetadata(null)
			}
			
			// Sound and vibration are cleared on every API level. The mask removes only the
			// DEFAULT_SOUND and DEFAULT_VIBRATE bits; for example, defaults of 0 stay 0.
			builder.setVibrate(null)
			builder.setSound(null)
			// clear DEFAULT_SOUND and DEFAULT_VIBRATE
			template.defaults = template.defaults and (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE).inv()
			builder.setDefaults(template.defaults)
			
			// TextUtils.isEmpty(null) is true, so the notification always joins group "silent".
			// With GROUP_ALERT_SUMMARY set, a non-summary member like this one does not alert.
			if (sdk >= Build.VERSION_CODES.O) {
				if (TextUtils.isEmpty(null)) {
					builder.setGroup("silent")
				}
				builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY)
			}
			
			// Below API 26, a grouped notification that is not a group summary has its sound and
			// vibration removed by hand after build.
			val notification: Notification = if (sdk >= Build.VERSION_CODES.O) {
				builder.build()
			} else if (sdk >= Build.VERSION_CODES.N) {
				val notif = builder.build()
				if (notif.group != null && (notif.flags and Notification.FLAG_GROUP_SUMMARY) == 0) {
					notif.sound = null
					notif.vibrate = null
					notif.defaults = notif.defaults and (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE).inv()
				}
				notif
			} else {
				builder.setExtras(allExtras)
				val notif = builder.build()
				if (notif.group != null && (notif.flags and Notification.FLAG_GROUP_SUMMARY) == 0) {
					notif.sound = null
					notif.vibrate = null
					notif.defaults = notif.defaults and (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE).inv()
				}
				notif
			}
			
			// API 34 requires a foreground service type, so SYSTEM_EXEMPTED is passed there. Both
			// branches and notify use id 1, so every update replaces the same notification.
			if (!foregroundStarted) {
				if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					ServiceCompat.startForeground(this@TunnelSshService, 1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
				} else {
					startForeground(1, notification)
				}
			} else {
				notificationManager.notify(null, 1, notification)
			}
			
			foregroundStarted = true
		}
	}
	
	/**
	 * Stops the service rather than starting work. It sets and broadcasts DISCONNECTED, clears
	 * foregroundStarted so the next showNotification starts the foreground again, then removes the
	 * notification and calls stopSelf on a new thread. Callers ignore the returned thread.
	 */
	fun startWorker(): Thread {
		callbackRegistry.state = ConnectionState.DISCONNECTED
		broadcastState(ConnectionState.DISCONNECTED)
		// The worker leaves the foreground, so the next start promotes the service again.
		foregroundStarted = false
		return thread {
			stopForeground(true)
			stopSelf()
		}
	}
	
	companion object {
		private const val TAG = "TunnelSshService"
		/**
		 * These action strings are compared in onStartCommand and onBind, and are set on the
		 * notification's PendingIntents.
		 */
		const val ACTION_BINDER = "Sksplus::binderService"
		const val ACTION_STOP = "Sksplus::stopService"
		const val ACTION_RECONNECT = "Sksplus::reconnectService"
		
		@JvmField
		val FLAGS_NONE = 0
	}
}
