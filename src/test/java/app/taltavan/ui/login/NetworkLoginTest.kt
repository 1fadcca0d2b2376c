/*
 * Drives real HTTP logins from LoginActivity to a local LoginServer and checks what the app stores
 * and opens afterwards. Each test starts a fresh server on a free port, points BASE_URL at it,
 * fixes the Android id and creates the messaging service. Through that service, onNewToken and
 * onMessageReceived hand the app its FCM token and the login-code push. Fast login needs both the
 * requestId from the HTTP answer and the matching push, and the tests vary their order and
 * content. The Google tests feed in the sign-in screen's result by hand.
 */
package app.taltavan.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.taltavan.common.utils.sharedpref.SharedPref
import app.taltavan.launchLogin
import app.taltavan.service.FirebaseNotificationService
import app.taltavan.storeFlags
import app.taltavan.ui.SplashActivity
import app.taltavan.waitUntil
import backend.LoginServer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.tiktok.TikTokBusinessSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Logins against the backend stand-in, through to the stored session. */
@RunWith(RobolectricTestRunner::class)
class NetworkLoginTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The analytics event log is read across several logins in one test, so setUp clears it.
     */
    private val analytics = FirebaseAnalytics.getInstance(app).loggedEvents
    private lateinit var server: LoginServer
    private lateinit var fcm: FirebaseNotificationService

    @Before
    fun setUp() {
        analytics.clear()
        server = LoginServer(0)
        SharedPref.setString(app, "BASE_URL", server.url())
        // A fixed ANDROID_ID gives every fast login in a test the same device identity. The server
        // keys accounts by it, so only the first login is a new user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // A real service instance, so tokens and pushes go through the app's own handler.
        fcm = Robolectric.setupService(FirebaseNotificationService::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sends the map as an FCM data message, the same entry point a delivered push uses.
     */
    private fun push(data: Map<String, String>) =
        fcm.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(data).build())

    private fun fastLogin(): LoginActivity {
        storeFlags("DEVICE_LOGIN")
        val activity = launchLogin().get()
        activity.binding.termsCheckbox.isChecked = true
        activity.binding.fastLoginBtn.performClick()
        return activity
    }

    private fun assertLoggedInTo(activity: Activity) {
        // Waits for a login answer to store AUTH_TOKEN. The server always answers with streamer
        // false and isEmpty true, which the checks below expect as role USER and details not
        // available.
        waitUntil { SharedPref.getString(app, "AUTH_TOKEN") != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // Only the CLEAR_TASK bit is compared, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals("USER", SharedPref.getString(app, "USER_ROLE"))
        // A default of true makes the check fail if the key was never written.
        assertFalse(SharedPref.getBoolean(app, "USER_DETAILS_AVAILABLE", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fastLoginWithThePushAfterTheRequestId() {
        // The token must be known before the tap: the code request sends it as gcmId, and the
        // server keys the push by it.
        fcm.onNewToken("token-1")
        val activity = fastLogin()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Waits for the HTTP answer to set requestId, so the push is handled second.
        waitUntil { activity.requestId.isNotEmpty() }
        push(server.pushFor("token-1"))
        assertLoggedInTo(activity)
        // The app keeps the code from the push it used.
        assertEquals(server.pushFor("token-1")["gcmCode"], activity.gcmCode)
    }

    @Test
    fun fastLoginWithThePushBeforeTheRequestId() {
        fcm.onNewToken("token-2")
        // The listener fires while the server is still building its answer, so the push arrives
        // before requestId is set and has to wait for it.
        server.setPushListener { _, data -> push(data) }
        assertLoggedInTo(fastLogin())
    }

    @Test
    fun aPushForAnotherRequestBeforeTheRequestIdIsIgnored() {
        fcm.onNewToken("token-6")
        // The pushed requestId is replaced, so the early push matches no request. gcmCode stays
        // empty, and only the later matching push logs in.
        server.setPushListener { _, data -> push(data + ("requestId" to "earlier-request")) }
        val activity = fastLogin()
        waitUntil { activity.requestId.isNotEmpty() }
        assertEquals("", activity.gcmCode)
        push(server.pushFor("token-6"))
        assertLoggedInTo(activity)
    }

    @Test
    fun newUserSendsItsEventOnceAndClearsTheAdIds() {
        fcm.onNewToken("token-3")
        server.setPushListener { _, data -> push(data) }
        // A new user's login is expected to clear ADJUST_ADID to an empty string.
        SharedPref.setString(app, "ADJUST_ADID", "ad-1")
        assertLoggedInTo(fastLogin())
        assertEquals(listOf("new_user"), analytics)
        assertEquals("", SharedPref.getString(app, "ADJUST_ADID"))
        // TikTok's identity is expected to carry the stored account id first.
        assertEquals(SharedPref.getString(app, "ACCOUNT_ID"), TikTokBusinessSdk.getIdentity()[0])

        // Clearing the token lets a second fast login run. The server already knows this device id
        // and answers newUser false, so no second event is logged.
        SharedPref.setString(app, "AUTH_TOKEN", null)
        assertLoggedInTo(fastLogin())
        assertEquals(listOf("new_user"), analytics)
    }

    @Test
    fun wrongLoginCodeToastsTheServersReason() {
        fcm.onNewToken("token-4")
        // Every push carries a wrong code, so /auth/v1/device answers 401 with reason "Invalid
        // login code", which the app toasts with an "Error: " prefix.
        server.setPushListener { _, data -> push(data + ("gcmCode" to "x")) }
        val activity = fastLogin()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Error: Invalid login code", ShadowToast.getTextOfLatestToast())
        assertNull(SharedPref.getString(app, "AUTH_TOKEN"))

        // A second tap asks for a new code.
        server.setPushListener { _, data -> push(data) }
        // Lets a second pass so pending delayed work runs before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.fastLoginBtn.performClick()
        assertLoggedInTo(activity)
    }

    @Test
    fun rejectedCodeRequestToastsTheReasonAndClosesTheScreen() {
        // No onNewToken here, so gcmId is empty. The server answers 400, and the screen toasts the
        // reason and finishes.
        val activity = fastLogin()
        waitUntil { activity.isFinishing }
        assertEquals("Error: No FCM token to send the login code to", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun networkFailureToasts() {
        fcm.onNewToken("token-5")
        // With the server stopped the connection fails. The app reports this as no internet, then
        // makes the button clickable again and hides the dialog.
        server.stop()
        val activity = fastLogin()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.fastLoginBtn.isClickable)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun googleSignIn(result: Intent, resultCode: Int = Activity.RESULT_OK): LoginActivity {
        storeFlags("GOOGLE_LOGIN")
        val activity = launchLogin().get()
        activity.binding.termsCheckbox.isChecked = true
        activity.binding.googleLoginBtn.performClick()
        // The button is expected to stay disabled until the sign-in result comes back.
        assertFalse(activity.binding.googleLoginBtn.isEnabled)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Delivers the given result to the launched request, as if the sign-in screen had
        // finished.
        shadowOf(activity).receiveResult(request.intent, resultCode, result)
        return activity
    }

    /** Plays Google's sign-in screen: the account is stored (zbn: the sign-in store) and handed back. */
    private fun signedInAs(idToken: String): Intent {
        // The id token is sent to /auth/google as payload, so it is the identity the server logs
        // in or blocks.
        val account = GoogleSignInAccount.zaa(
            "1", idToken, "user@example.com", "User", "User", "Name", null,
            Long.MAX_VALUE / 2000, "user", emptySet()
        )
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        return Intent().putExtra("googleSignInAccount", account)
    }

    @Test
    fun googleSignInLogsInWithTheAccountsIdToken() {
        assertLoggedInTo(googleSignIn(signedInAs("google-token-1")))
    }

    @Test
    fun cancelledGoogleSignInIsSilentAndOtherFailuresToast() {
        // A cancel status with RESULT_CANCELED must show no toast and enable the button again.
        val cancelled = Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
        val activity = googleSignIn(cancelled, Activity.RESULT_CANCELED)
        assertNull(ShadowToast.getLatestToast())
        assertTrue(activity.binding.googleLoginBtn.isEnabled)

        // Any other failure status toasts its status code name.
        googleSignIn(Intent().putExtra("googleSignInStatus", Status(CommonStatusCodes.NETWORK_ERROR)))
        assertEquals("NETWORK_ERROR", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forbiddenLoginSignsOutToTheLoginScreen() {
        // Blocks this Google identity so /auth/google answers 403. The app is then expected to
        // drop the token, clear GOOGLE_LOGIN and reopen login.
        server.block("google:google-token-2")
        // An old token is stored first so its removal shows the sign-out ran.
        SharedPref.setString(app, "AUTH_TOKEN", "old")
        val activity = googleSignIn(signedInAs("google-token-2"))
        waitUntil { SharedPref.getString(app, "AUTH_TOKEN") == null }
        assertFalse(SharedPref.getBoolean(app, "GOOGLE_LOGIN"))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
