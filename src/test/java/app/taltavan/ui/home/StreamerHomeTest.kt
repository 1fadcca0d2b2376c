/*
 * Checks that StreamerHomeActivity binds every field of the stats layout's binding to a view in
 * the shown tree. It also checks that binding a copy of the layout with one view removed fails
 * with an error naming that view's id.
 */
package app.taltavan.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.taltavan.R
import app.taltavan.databinding.FragmentStreamerStatsHomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The streamer stats screen. */
@RunWith(RobolectricTestRunner::class)
class StreamerHomeTest {

    @Test
    fun opensTheStatsScreenWithEveryViewBound() {
        val activity = Robolectric.buildActivity(StreamerHomeActivity::class.java).setup().get()
        val binding = activity.binding
        assertTrue(binding.root.isShown)
        // Reads the binding class's public fields by reflection and skips rootView, so the list
        // covers each view the binding holds.
        val bound = FragmentStreamerStatsHomeBinding::class.java.fields
            .filter { it.name != "rootView" }
            .map { it.get(binding) }
        // 97 is the number of such fields, so adding or removing an id in the layout changes it.
        assertEquals(97, bound.size)
        // Each field must be the very object findViewById returns from the root, so no field
        // points outside the shown tree.
        bound.forEach { assertSame(it, binding.root.findViewById((it as android.view.View).id)) }
        assertTrue(binding.goLiveBtn.isShown)
    }

    @Test
    fun aMissingViewIsNamedWhenBinding() {
        val activity = Robolectric.buildActivity(StreamerHomeActivity::class.java).setup().get()
        // A fresh, detached inflation, so removing a view from it leaves the activity's own
        // binding untouched.
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_streamer_stats_home, null)
        val gauge = root.findViewById<android.view.View>(R.id.gauge)!!
        (gauge.parent as ViewGroup).removeView(gauge)
        val e = assertThrows(NullPointerException::class.java) { FragmentStreamerStatsHomeBinding.bind(root) }
        // The message carries the package-qualified resource name of the removed id.
        assertEquals("Missing required view with ID: app.taltavan:id/gauge", e.message)
    }
}
