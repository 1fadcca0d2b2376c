/*
 * Runs the app under Robolectric to look at one screen. It starts a LoginServer on a free loopback
 * port, points the stored BASE_URL at it, sets any requested flags and builds the chosen activity
 * from the launcher intent. It then lists the visible controls and renders the window into a PNG.
 */
package app.taltavan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.taltavan.common.utils.sharedpref.SharedPref
import backend.LoginServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity, prints the controls on screen with their texts and writes a PNG of the screen.
 * Stored flags to set first come as -Dflags=NAME,NAME; -Dactivity=CLASS opens another of the
 * manifest's activities. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Port 0 makes the server take any free port, so url() is the only way to learn the
        // address.
        val server = LoginServer(0)
        SharedPref.setString(context, "BASE_URL", server.url())
        // Blank entries are dropped and names are trimmed. An unset property becomes [""] and sets
        // nothing, and "-Dflags=A,,B" stores only A and B as true.
        System.getProperty("flags").orEmpty().split(',').filter { it.isNotBlank() }
            .forEach { SharedPref.setBoolean(context, it.trim(), true) }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // An empty or unset -Dactivity falls back to the launcher class. Either way the launch
        // intent is reused, so its action and categories reach the chosen class.
        val name = System.getProperty("activity").orEmpty().ifEmpty { launch.component!!.className }
        // Class.forName throws for an unknown name, and asSubclass throws ClassCastException for a
        // class that is not an Activity.
        val activityClass = Class.forName(name).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // Runs posted main-thread work so layout and queued UI updates finish before the tree is
        // read and drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen: ${activityClass.name} (backend stand-in at ${server.url()})")
        printControls(root)
        // Bitmap.createBitmap rejects a zero width or height, so this relies on setup() having
        // laid out the decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The default path is relative to the working directory, and absoluteFile makes the
        // printed path complete. FileOutputStream needs the parent folder to exist.
        val file = File(System.getProperty("screenshot", "target/screen.png")).absoluteFile
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
        server.stop()
    }

    /**
     * Walks the tree depth-first and prints each child before its parent. A hidden view skips its
     * whole subtree, since isShown is false under any hidden ancestor.
     */
    private fun printControls(view: View) {
        if (!view.isShown) return
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printControls(view.getChildAt(i))
        }
        val name = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "-"
        // Branch order matters: CompoundButton and EditText are TextView subclasses, so they are
        // checked first. Other views print only when they are clickable and have an id.
        when {
            view is CompoundButton -> println("  $name: ${view.javaClass.simpleName} \"${view.text}\" checked=${view.isChecked}")
            view is EditText -> println("  $name: ${view.javaClass.simpleName} \"${view.text}\" hint=\"${view.hint ?: ""}\"")
            view is TextView -> println("  $name: ${view.javaClass.simpleName} \"${view.text}\"")
            view.isClickable && view.id != View.NO_ID -> println("  $name: ${view.javaClass.simpleName} (clickable)")
        }
    }
}
