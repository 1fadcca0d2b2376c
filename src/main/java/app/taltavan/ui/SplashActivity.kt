package app.taltavan.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Where the app starts again after a login.
 */
class SplashActivity : AppCompatActivity()
