/*
 * Keeps at most one spinner dialog that Back cannot close; dismiss closes it and clears the
 * reference, so the next showProgressFastLogin opens a fresh one.
 */
package app.taltavan.common.utils.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar

/**
 * The progress shown while the fast login waits for its code.
 */
class LoginProgressDialog(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun showProgressFastLogin() {
        // Nothing is shown on a finishing Activity, and a second call while one is up is skipped.
        if (activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
