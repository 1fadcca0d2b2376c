/*
 * Shows the streamer stats layout through BaseActivity, whose onCreate inflates it and sets its
 * root as content.
 */
package app.taltavan.ui.home

import android.view.LayoutInflater
import app.taltavan.databinding.FragmentStreamerStatsHomeBinding
import app.taltavan.ui.login.BaseActivity

/**
 * The streamer's home: the stats screen.
 */
class StreamerHomeActivity : BaseActivity<FragmentStreamerStatsHomeBinding>() {

    /**
     * Called once from BaseActivity.onCreate; its result becomes binding.
     */
    override fun inflateLayout(layoutInflater: LayoutInflater): FragmentStreamerStatsHomeBinding =
        FragmentStreamerStatsHomeBinding.inflate(layoutInflater)
}
