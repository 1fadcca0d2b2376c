package app.taltavan.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Ignores a tap that comes within [delayMillis] of the last one it passed on.
 */
abstract class OnDelayClickListener(private val delayMillis: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(view: View?)

    override fun onClick(view: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < delayMillis) {
            return
        }
        lastClickTime = now
        onSingleClick(view)
    }
}
