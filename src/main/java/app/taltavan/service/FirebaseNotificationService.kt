/*
 * Connects FCM to the login flow. The token is saved in SharedPref under FCM_TOKEN whenever
 * onNewToken hands over a new one or fetchFCMToken's request completes, and getToken reads it
 * back, empty until one is saved. A push whose data holds both requestId and gcmCode is posted on
 * the injected RxBus as a LoginCodeReceivedEvent.
 */
package app.taltavan.service

import android.content.Context
import app.taltavan.common.utils.RxBus
import app.taltavan.common.utils.sharedpref.SharedPref
import app.taltavan.data.model.LoginCodeReceivedEvent
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import javax.inject.Inject

/**
 * Keeps this device's FCM token, and posts login codes that arrive by push on the RxBus.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class FirebaseNotificationService : Hilt_FirebaseNotificationService() {

    @Inject
    lateinit var rxBus: RxBus

    override fun onNewToken(token: String) {
        saveToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val requestId = message.data["requestId"]
        val gcmCode = message.data["gcmCode"]
        // A message missing either key is dropped without a trace.
        if (requestId != null && gcmCode != null) {
            rxBus.send(LoginCodeReceivedEvent(requestId, gcmCode))
        }
    }

    companion object {
        private const val FCM_TOKEN = "FCM_TOKEN"

        fun fetchFCMToken(context: Context) {
            // The application context is kept so the completion listener, which runs later, holds
            // no Activity.
            val appContext = context.applicationContext
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        saveToken(appContext, task.result)
                    } else {
                        Timber.e(task.exception, "FCM token not available")
                    }
                }
            } catch (e: Exception) {
                // If getting the instance or the token throws, it is only logged and nothing is
                // saved.
                Timber.e(e, "FCM not available")
            }
        }

        fun getToken(context: Context): String = SharedPref.getString(context, FCM_TOKEN) ?: ""

        private fun saveToken(context: Context, token: String) {
            SharedPref.setString(context, FCM_TOKEN, token)
        }
    }
}
