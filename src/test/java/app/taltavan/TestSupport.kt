package app.taltavan

import android.os.Looper
import app.taltavan.common.utils.sharedpref.SharedPref
import app.taltavan.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Stores each flag as true, as the app's settings would. */
fun storeFlags(vararg flags: String) {
    flags.forEach { SharedPref.setBoolean(RuntimeEnvironment.getApplication(), it, true) }
}

fun launchLogin(): ActivityController<LoginActivity> =
    Robolectric.buildActivity(LoginActivity::class.java).setup().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, while background work (network, Room) goes on. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
    idle()
    assertTrue("timed out", done())
}
