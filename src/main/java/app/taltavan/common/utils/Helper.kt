/*
 * Stateless helpers shared by the login screens: the device's ANDROID_ID, hiding the soft
 * keyboard, a phone-number shape check, sign-out, and the no-network report. Each call takes the
 * Context or Activity it works on.
 */
package app.taltavan.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import app.taltavan.R
import app.taltavan.common.utils.extensions.toast
import app.taltavan.common.utils.sharedpref.SharedPref
import timber.log.Timber

object Helper {

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * matches() needs the whole string to fit the PHONE pattern, so surrounding spaces make it
     * fail.
     */
    fun isValidPhoneNumber(number: String): Boolean = Patterns.PHONE.matcher(number).matches()

    /**
     * Clears everything SharedPref stores, the session with it, and starts [target] in a new task.
     */
    fun signOut(context: Context, target: Class<*>) {
        SharedPref.clear(context)
        val intent = Intent(context, target)
        // CLEAR_TASK empties the back stack so Back cannot reach a signed-in screen; it only takes
        // effect together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    fun noNetworkToast(context: Context, t: Throwable) {
        Timber.e(t)
        toast(context, context.getString(R.string.not_connected))
    }
}
