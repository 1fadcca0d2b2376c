package app.taltavan.common.utils.helper_functions

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object AnalyticsHelper {

    /**
     * Logs [eventName] to analytics, or only to the log when [sendToAnalytics] is false.
     */
    fun sendEvent(eventName: String, context: Context, sendToAnalytics: Boolean) {
        Timber.d("ANALYTICS: $eventName")
        if (sendToAnalytics) {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
        }
    }
}
