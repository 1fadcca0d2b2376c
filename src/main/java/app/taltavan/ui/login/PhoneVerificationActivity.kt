package app.taltavan.ui.login

import androidx.appcompat.app.AppCompatActivity

/**
 * OTP verification, opened with the extras mobile, loginAs, medium and countryCode.
 */
class PhoneVerificationActivity : AppCompatActivity()
