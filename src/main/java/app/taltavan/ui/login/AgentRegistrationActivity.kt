package app.taltavan.ui.login

import androidx.appcompat.app.AppCompatActivity

/**
 * Agent registration, opened with the extras number and countryCode.
 */
class AgentRegistrationActivity : AppCompatActivity()
