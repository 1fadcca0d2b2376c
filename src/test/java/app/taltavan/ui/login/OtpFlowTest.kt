/*
 * Checks what each OTP-related button on the login screen does, from the tap to the intent of the
 * next screen. open stores flags, launches login, ticks terms and types a number, and tap then
 * advances the clock a second so posted work runs. LoginActivity.isVitok switches to the streamer
 * and agent layout. It is a static, so it is reset after every test.
 */
package app.taltavan.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import app.taltavan.R
import app.taltavan.launchLogin
import app.taltavan.storeFlags
import app.taltavan.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** From the OTP buttons to the next screen. */
@RunWith(RobolectricTestRunner::class)
class OtpFlowTest {

    @After
    fun defaultBuild() {
        LoginActivity.isVitok = false
    }

    /**
     * Terms are ticked and a number typed before any tap, so each test only undoes the part it
     * checks.
     */
    private fun open(vararg flags: String, number: String = "9876543210"): LoginActivity {
        storeFlags(*flags)
        val activity = launchLogin().get()
        activity.binding.termsCheckbox.isChecked = true
        activity.binding.customerId.setText(number)
        return activity
    }

    /** A tap, then time passes as it would for a person (past the tap delay and the 300 ms post). */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun nextScreen(activity: Activity, screen: Class<*>): Intent {
        // nextStartedActivity removes the intent it returns, so each call yields the next started
        // activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return intent
    }

    private fun assertVerification(intent: Intent, loginAs: String, medium: String) {
        assertEquals("9876543210", intent.getStringExtra("mobile"))
        assertEquals(loginAs, intent.getStringExtra("loginAs"))
        assertEquals(medium, intent.getStringExtra("medium"))
        // The country code is passed without '+', here India's default 91.
        assertEquals("91", intent.getStringExtra("countryCode"))
    }

    @Test
    fun smsOtpOpensVerification() {
        val activity = open("OTP_LOGIN")
        tap(activity.binding.loginBtn)
        assertVerification(nextScreen(activity, PhoneVerificationActivity::class.java), "USER", "SMS")
    }

    @Test
    fun whatsAppOtpOpensVerificationWithItsToast() {
        val activity = open("WHATS_APP_OTP")
        tap(activity.binding.loginBtnWhatsapp)
        assertEquals("Otp sent on whatsApp.", ShadowToast.getTextOfLatestToast())
        assertVerification(nextScreen(activity, PhoneVerificationActivity::class.java), "USER", "WHATSAPP")
    }

    @Test
    fun otpButtonsStopOnTermsConnectionAndEmptyNumber() {
        val activity = open("OTP_LOGIN", "WHATS_APP_OTP", number = "")
        // With terms unticked, a tap only toasts. Two taps with no time passing show a single
        // toast.
        activity.binding.termsCheckbox.isChecked = false
        activity.binding.loginBtn.performClick()
        activity.binding.loginBtn.performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Please accept terms and conditions.", ShadowToast.getTextOfLatestToast())

        activity.binding.termsCheckbox.isChecked = true
        tap(activity.binding.loginBtnWhatsapp)
        assertEquals(activity.getString(R.string.toast_number_required), ShadowToast.getTextOfLatestToast())

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network fails the connectivity check, so even a valid number goes no
        // further.
        shadowOf(cm).setActiveNetworkInfo(null)
        activity.binding.customerId.setText("9876543210")
        tap(activity.binding.loginBtn)
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast())
        // None of the refused taps started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun nonLiveModeChecksTheNumberAndItsResultStartsTheFastLogin() {
        // With IS_LIVE stored, the number input shows and fast login hides; "98ab" fails the
        // number check.
        val activity = open("IS_LIVE", number = "98ab")
        assertTrue(activity.binding.inputParent.isShown)
        assertFalse(activity.binding.fastLoginBtn.isShown)
        tap(activity.binding.loginBtn)
        assertEquals(activity.getString(R.string.toast_invalid_number), ShadowToast.getTextOfLatestToast())

        activity.binding.customerId.setText("9876543210")
        tap(activity.binding.loginBtn)
        // In this mode verification is started for a result rather than plainly.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhoneVerificationActivity::class.java.name, request.intent.component!!.className)
        assertVerification(request.intent, "USER", "SMS")

        // Result code 22012024 with no data is expected to start fast login: progress shows and
        // the button stops taking clicks.
        shadowOf(activity).receiveResult(request.intent, 22012024, null)
        assertEquals(View.VISIBLE, activity.binding.fastLoginProgress.visibility)
        assertFalse(activity.binding.fastLoginBtn.isClickable)
        // The code request ends within this test, so its answer reaches no later one.
        waitUntil { activity.binding.fastLoginBtn.isClickable }
    }

    private fun streamerLogin(button: (LoginActivity) -> View, medium: Int, vararg flags: String): Intent {
        // Set before launch so the streamer layout is built; the After method resets it.
        LoginActivity.isVitok = true
        val activity = open(*flags)
        assertTrue(activity.binding.vitokLoginParent.isShown)
        assertFalse(activity.binding.loginParent.isShown)
        tap(button(activity))
        val sheet = activity.supportFragmentManager.findFragmentByTag("OtpConfirmationSheet")!!
        // The WhatsApp choice in the sheet shows only when WHATS_APP_OTP is stored.
        assertEquals(flags.contains("WHATS_APP_OTP"), sheet.requireView().findViewById<View>(R.id.whatsappBtn)!!.isShown)
        // Tapping a medium closes the sheet and opens verification with that medium.
        tap(sheet.requireView().findViewById(medium)!!)
        assertNull(activity.supportFragmentManager.findFragmentByTag("OtpConfirmationSheet"))
        return nextScreen(activity, PhoneVerificationActivity::class.java)
    }

    @Test
    fun streamerLoginAsksTheMediumThenOpensVerification() {
        val intent = streamerLogin({ it.binding.streamerLoginBtn }, R.id.whatsappBtn, "WHATS_APP_OTP")
        assertVerification(intent, "STREAMER", "WHATSAPP")
    }

    @Test
    fun agentLoginOffersSmsAlone() {
        // With no flags the sheet offers SMS alone, and the agent button logs in as AGENT.
        assertVerification(streamerLogin({ it.binding.agentLoginBtn }, R.id.smsBtn), "AGENT", "SMS")
    }

    @Test
    fun agentCreationOpensRegistrationWhenAllowed() {
        LoginActivity.isVitok = true
        // Without ALLOW_AGENCY_CREATION the create-agent button stays hidden.
        assertFalse(open().binding.createAgentBtn.isShown)
        val activity = open("ALLOW_AGENCY_CREATION")
        tap(activity.binding.createAgentBtn)
        val intent = nextScreen(activity, AgentRegistrationActivity::class.java)
        // Registration receives the typed number as "number", not "mobile" as verification does,
        // plus the dial code without '+'.
        assertEquals("9876543210", intent.getStringExtra("number"))
        assertEquals("91", intent.getStringExtra("countryCode"))
    }
}
