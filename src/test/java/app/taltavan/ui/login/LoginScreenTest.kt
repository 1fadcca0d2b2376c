/*
 * Checks which parts of the login screen show for a given set of stored flags and for the new-UI
 * build switch. Flags are stored before launch because the screen reads them while it starts.
 * isNewUIApp is a static on LoginActivity, so the test that sets it restores it in finally for the
 * tests that follow.
 */
package app.taltavan.ui.login

import android.view.View
import androidx.core.content.ContextCompat
import app.taltavan.R
import app.taltavan.launchLogin
import app.taltavan.storeFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the login screen shows follows the stored flags and the flavor flags. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    @Test
    fun noStoredFlagsShowsOnlyTheDefaultModeFrame() {
        // With no flags, only the frame and the terms box show; every login method, the number
        // input and the new-UI app name stay hidden.
        val b = launchLogin().get().binding
        assertTrue(b.loginParent.isShown)
        assertTrue(b.termsCheckbox.isShown)
        listOf(
            b.inputParent, b.userLoginButtons, b.googleLoginBtn, b.fastLoginBtn,
            b.trueCallerLoginBtn, b.lineView, b.vitokLoginParent, b.createAgentBtn, b.appNameTv
        ).forEach { assertFalse(it.isShown) }
    }

    @Test
    fun otpAndWhatsAppFlagsShowBothOtpButtonsAndTheNumberField() {
        // With both OTP flags, both buttons show, along with the number field and the country
        // picker.
        storeFlags("OTP_LOGIN", "WHATS_APP_OTP")
        val b = launchLogin().get().binding
        assertTrue(b.loginBtn.isShown)
        assertTrue(b.loginBtnWhatsapp.isShown)
        assertTrue(b.customerId.isShown)
        assertTrue(b.countryCodeView.root.isShown)
    }

    @Test
    fun eachLoginMethodFlagShowsOnlyItsOwnButton() {
        // Without OTP_LOGIN the SMS button stays hidden while the WhatsApp one shows. With Google
        // also on, the divider shows and fast login stays hidden.
        storeFlags("WHATS_APP_OTP", "GOOGLE_LOGIN")
        val b = launchLogin().get().binding
        assertFalse(b.loginBtn.isShown)
        assertTrue(b.loginBtnWhatsapp.isShown)
        assertTrue(b.googleLoginBtn.isShown)
        assertFalse(b.fastLoginBtn.isShown)
        assertTrue(b.lineView.isShown)
    }

    @Test
    fun newUiFlavorGetsTheNewUiColours() {
        // Set before launch because the screen reads it while starting.
        LoginActivity.isNewUIApp = true
        try {
            val activity = launchLogin().get()
            val b = activity.binding
            assertTrue(b.appNameTv.isShown)
            assertEquals(View.VISIBLE, b.newAppFooterView.root.visibility)
            // Compares resolved colour ints, so the test follows whatever the black and white
            // resources resolve to.
            assertEquals(ContextCompat.getColor(activity, R.color.black), b.loginBtnText.currentTextColor)
            assertEquals(
                ContextCompat.getColor(activity, R.color.white),
                b.termsCheckbox.buttonTintList!!.defaultColor
            )
        } finally {
            LoginActivity.isNewUIApp = false
        }
    }
}
