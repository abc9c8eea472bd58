package util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntents {
    /** Immutable where the platform has the flag (API 23+). */
    @JvmStatic
    fun flags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /** Opens the app's launcher screen from the notification. */
    @JvmStatic
    fun contentIntent(context: Context): PendingIntent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call update one shared
            // PendingIntent; SINGLE_TOP reuses a launcher screen already on top.
            PendingIntent.getActivity(context, 0, it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags())
        }
}
