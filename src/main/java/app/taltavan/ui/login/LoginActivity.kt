/*
 * Runs the login screen: it decides from build identity and SharedPref flags which sign-in routes
 * to show, then signs the user in by phone OTP, Google, Truecaller or a device fast login, stores
 * the returned session and routes onward. onCreate calls its setup methods in a fixed order, and
 * later ones overwrite view visibility set by earlier ones, so that order decides what the user
 * sees. Phone routes hand the number, medium and dial code to PhoneVerificationActivity, while the
 * other routes post a LoginModel or LoginDeviceIdModel to ApiService and pass each successful body
 * to loginResponse. Fast login is a two-step exchange: sendGcmCode gets a requestId from the
 * server, and a LoginCodeReceivedEvent on rxBus carrying the same requestId supplies the code for
 * initiateLoginWithDeviceIdv1. The selected country state (dial code, two-letter code, length
 * limits) is shared by the hint autofill, the input length filter and every navigation extra.
 */
package app.taltavan.ui.login

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import app.taltavan.App
import app.taltavan.BuildConfig
import app.taltavan.R
import app.taltavan.common.utils.Constants
import app.taltavan.common.utils.Helper
import app.taltavan.common.utils.OnDelayClickListener
import app.taltavan.common.utils.RxBus
import app.taltavan.common.utils.dialog.LoginProgressDialog
import app.taltavan.common.utils.extensions.isConnected
import app.taltavan.common.utils.extensions.toast
import app.taltavan.common.utils.helper_functions.AnalyticsHelper
import app.taltavan.common.utils.helper_functions.TiktokAnalyticsHelper
import app.taltavan.common.utils.sharedpref.SharedPref
import app.taltavan.data.model.ErrorHandler
import app.taltavan.data.model.IPModel
import app.taltavan.data.model.LoginCodeReceivedEvent
import app.taltavan.data.model.LoginDeviceIdModel
import app.taltavan.data.model.LoginModel
import app.taltavan.data.model.LoginResponse
import app.taltavan.data.model.OtpModelV1
import app.taltavan.data.model.RefererRequest
import app.taltavan.data.model.CountryModel
import app.taltavan.databinding.ActivityLoginBinding
import app.taltavan.db.LocalDB
import app.taltavan.service.ApiService
import app.taltavan.service.FirebaseNotificationService
import app.taltavan.service.RetrofitInstance
import app.taltavan.ui.SplashActivity
import app.taltavan.ui.bottomsheet.CountrySelectionBottomSheet
import app.taltavan.ui.bottomsheet.OtpConfirmationSheet
import app.taltavan.ui.home.HomeActivity
import app.taltavan.ui.home.StreamerHomeActivity
import app.taltavan.ui.onboarding.OnboardActivity
import app.taltavan.ui.user.UserRegistrationActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.gson.Gson
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class LoginActivity : Hilt_LoginActivity<ActivityLoginBinding>(),
    CountrySelectionBottomSheet.BottomSheetDialogListener {

    /**
     * Read only in setCountryCodeFromIP, to refill App.countryList from the country table when
     * that shared list is empty.
     */
    @Inject
    lateinit var localDB: LocalDB

    /**
     * Carries the Truecaller, Google and device-id validation calls; the code request in
     * sendGcmCode goes through RetrofitInstance.getLoginService instead.
     */
    @Inject
    lateinit var apiService: ApiService

    /**
     * Event stream that delivers LoginCodeReceivedEvent; loginCodeObservers subscribes to it and
     * ignores every other event type.
     */
    @Inject
    lateinit var rxBus: RxBus
    /**
     * Created anew by each sendGcmCode call and dismissed when a matching login code arrives, when
     * the code request fails on the network, or in onDestroy; it stays null until the first fast
     * login attempt.
     */
    var loginProgressDialog: LoginProgressDialog? = null


    /**
     * Holds the rxBus subscription so loginCodeObservers can drop a previous one before
     * subscribing and onDestroy can end it.
     */
    private var disposable: Disposable? = null
    /**
     * Server id of the current fast-login code request. sendGcmCode clears it before the call and
     * sets it from the response; an empty value tells loginCodeObservers the id has not arrived
     * yet.
     */
    var requestId: String = ""
    /**
     * Code taken from a LoginCodeReceivedEvent whose requestId matched. It is cleared when device
     * validation or the code request fails, and initiateFastLogin asks for a new code only while
     * this or requestId is empty.
     */
    var gcmCode: String = ""
    /**
     * Covers the case where the login code event reaches rxBus before sendGcmCode has stored the
     * requestId: the response posts the id here and the waiting observer in loginCodeObservers
     * then matches it.
     */
    private val requestIdLiveData = MutableLiveData<String>()
    /**
     * Google sign-in client built in loginInfo; gsoLauncher consumes its sign-in intent and
     * signOutGsc clears its account after each validation response.
     */
    var gsc: GoogleSignInClient? = null
    /**
     * This and isDeviceLogin are read from the GOOGLE_LOGIN and DEVICE_LOGIN keys only in the last
     * branch of fetchLoginMethods, so they stay false when isVitok or isNotLive picks an earlier
     * branch.
     */
    private var isGoogleLogin: Boolean = false
    private var isDeviceLogin: Boolean = false
    private var isTrueCallerLogin: Boolean = false
    /**
     * Read from OTP_LOGIN in that same branch; the SMS login button reads it again 300 ms after
     * the tap, when the delayed block runs, before opening verification.
     */
    private var isOTPLogin: Boolean = false
    /**
     * Read from WHATS_APP_OTP for every build, and also passed into OtpConfirmationSheet in
     * vitokLogin.
     */
    private var isWhatsAppLogin: Boolean = false
    /**
     * Read from FIREBASE_OTP; it decides whether ccpPhone is shown and, together with
     * internationalStreamerEnabled, which hint showHint sets.
     */
    private var firebaseOtp: Boolean = false

    /**
     * Loaded in onCreate from the IS_LIVE key before any setup method runs, since most of them
     * branch on it; when true the screen shows only the phone input and routes both phone buttons
     * through startNonLiveFlow.
     */
    var isNotLive: Boolean = false

    /**
     * Dial code with its plus sign; navigation extras strip the plus, so +91 is sent as 91. It and
     * the two-letter code are replaced together by the IP lookup or the country sheet.
     */
    private var selectedCountryCode = "+91"
    private var selectedCountryCode2Digit = "IN"

    /**
     * Defaults equal the fallbacks in setPhoneNumberLength, 17 and 4. When both are equal, as for
     * IN where each is 10, the hint result keeps only that many trailing characters instead of
     * parsing the number.
     */
    private var maxMobileNumberLength = 17
    private var minMobileNumberLength = 4

    /**
     * Created on first use, by validatePhoneNumber or the hint callback, not when the activity is
     * built.
     */
    private val phoneNumberUtil: PhoneNumberUtil by lazy { PhoneNumberUtil.getInstance() }

    companion object {

        @JvmStatic
        var showLiveDiscoverTab = false
        /**
         * True when APPLICATION_ID contains any of the five listed substrings. Such builds replace
         * the user buttons with streamer and agent login and hide the terms checkbox; the country
         * picker and a length cap above 10 become possible only when international streamers are
         * enabled.
         */
        @JvmStatic
        var isVitok =
            BuildConfig.APPLICATION_ID.contains("vitok") ||
                    BuildConfig.APPLICATION_ID.contains("kandy") ||
                    BuildConfig.APPLICATION_ID.contains("fixy") ||
                    BuildConfig.APPLICATION_ID.contains("in.odio") ||
                    BuildConfig.APPLICATION_ID.contains("in.vlive")
        @JvmStatic
        var isKandy = BuildConfig.APPLICATION_ID.contains("kandy")
        @JvmStatic
        var isOdio = BuildConfig.APPLICATION_ID.contains("in.odio")
        @JvmStatic
        var isVlive = BuildConfig.APPLICATION_ID.contains("in.vlive")
        @JvmStatic
        var isFixy = BuildConfig.APPLICATION_ID.contains("fixy")

        @JvmStatic
        var isTaltavan = BuildConfig.APPLICATION_ID.contains("taltavan")

        // Theme at present in online friend, myfriend, efriend, good friend have same UI
        @JvmStatic
        var isNewUIApp =
            BuildConfig.FLAVOR.contains("myfriend") || BuildConfig.FLAVOR.contains("onlinefriend") || BuildConfig.FLAVOR.contains(
                "efriend"
            ) || BuildConfig.FLAVOR.contains("goodfriend") || BuildConfig.FLAVOR.contains(
                "talkmate"
            ) || BuildConfig.FLAVOR.contains("onlinebaat") ||
                    BuildConfig.FLAVOR.contains("friendconnect") || BuildConfig.FLAVOR.contains(
                "jive"
            ) || BuildConfig.FLAVOR.contains("baatchit") ||
                    BuildConfig.FLAVOR.contains("chaty") || BuildConfig.FLAVOR.contains("mybuddy") || BuildConfig.FLAVOR.contains(
                "talkclub"
            ) || BuildConfig.FLAVOR.contains("dolu") ||
                    BuildConfig.FLAVOR.contains("kimo") || BuildConfig.FLAVOR.contains("dudu")

        /**
         * When true, manageCheckBoxColorTnC tints the terms checkbox white, the same as for
         * isNewUIApp.
         */
        @JvmStatic
        var loginBgImageUsed = BuildConfig.FLAVOR.contains("friendclub") || BuildConfig.FLAVOR.contains("limi")

        /**
         * Groups flavors by substring in the same way as isNewUIApp; a flavor matches if its name
         * merely contains one of the listed words.
         */
        @JvmStatic
        var isKandyApps = BuildConfig.FLAVOR.contains("vaya") || BuildConfig.FLAVOR.contains("welo") || BuildConfig.FLAVOR.contains("divo") ||
                BuildConfig.FLAVOR.contains("kamet") || BuildConfig.FLAVOR.contains("toku") || BuildConfig.FLAVOR.contains("biko") ||
                BuildConfig.FLAVOR.contains("puki") || BuildConfig.FLAVOR.contains("dobu") || BuildConfig.FLAVOR.contains("rimo") || BuildConfig.FLAVOR.contains("buck")

        @JvmStatic
        var isFixyApps = BuildConfig.FLAVOR.contains("miso") || BuildConfig.FLAVOR.contains("kullu") || BuildConfig.FLAVOR.contains("zoomi") ||
                BuildConfig.FLAVOR.contains("liva") || BuildConfig.FLAVOR.contains("realtalk") || BuildConfig.FLAVOR.contains("gupshup") ||
                BuildConfig.FLAVOR.contains("lovo") || BuildConfig.FLAVOR.contains("zari") || BuildConfig.FLAVOR.contains("kiva")

        @JvmStatic
        var isOdioApps = BuildConfig.FLAVOR.contains("kipo") || BuildConfig.FLAVOR.contains("cimu") || BuildConfig.FLAVOR.contains("funa") ||
                BuildConfig.FLAVOR.contains("jopa") || BuildConfig.FLAVOR.contains("huna") || BuildConfig.FLAVOR.contains("fiko") ||
                BuildConfig.FLAVOR.contains("boro") || BuildConfig.FLAVOR.contains("toco") || BuildConfig.FLAVOR.contains("lobo") ||
                BuildConfig.FLAVOR.contains("nolo")

        @JvmStatic
        var isVliveApps = BuildConfig.FLAVOR.contains("zala") || BuildConfig.FLAVOR.contains("vugo") || BuildConfig.FLAVOR.contains("savi") ||
                BuildConfig.FLAVOR.contains("vino")


        /**
         * Branches are tested top to bottom and the first hit wins, so a flavor containing words
         * from two lists takes the earlier type. For example onlinefriend also contains efriend,
         * which is listed under FOUR, but it matches the first list and becomes ONE; kimo reaches
         * FOUR, and a flavor in no list gets DEFAULT. The value stored is the enum name string,
         * not the enum.
         */
        @JvmStatic
        var nonLiveUiType =
            if (BuildConfig.FLAVOR.contains("friendclub") ||
                BuildConfig.FLAVOR.contains("onlinefriend") ||
                BuildConfig.FLAVOR.contains("onlinebaat") ||
                BuildConfig.FLAVOR.contains("goodfriend") ||
                BuildConfig.FLAVOR.contains("talkmate") ||
                BuildConfig.FLAVOR.contains("zoomi") ||
                BuildConfig.FLAVOR.contains("kamet") ||
                BuildConfig.FLAVOR.contains("zala") ||
                BuildConfig.FLAVOR.contains("zari") ||
                BuildConfig.FLAVOR.contains("lobo") ||
                BuildConfig.FLAVOR.contains("kipo")
            ) {
                NonLiveUiType.ONE.name
            }
            else if (BuildConfig.FLAVOR.contains("myfriend") ||
                BuildConfig.FLAVOR.contains("friendconnect") ||
                BuildConfig.FLAVOR.contains("miso") ||
                BuildConfig.FLAVOR.contains("kullu") ||
                BuildConfig.FLAVOR.contains("liva") ||
                BuildConfig.FLAVOR.contains("rimo") ||
                BuildConfig.FLAVOR.contains("divo") ||
                BuildConfig.FLAVOR.contains("biko") ||
                BuildConfig.FLAVOR.contains("vugo") ||
                BuildConfig.FLAVOR.contains("kiva") ||
                BuildConfig.FLAVOR.contains("cimu")
            ) {
                NonLiveUiType.TWO.name
            }
            else if (BuildConfig.FLAVOR.contains("chaty") ||
                BuildConfig.FLAVOR.contains("mybuddy") ||
                BuildConfig.FLAVOR.contains("realtalk") ||
                BuildConfig.FLAVOR.contains("talkclub") ||
                BuildConfig.FLAVOR.contains("dolu") ||
                BuildConfig.FLAVOR.contains("jive") ||
                BuildConfig.FLAVOR.contains("dobu") ||
                BuildConfig.FLAVOR.contains("limi") ||
                BuildConfig.FLAVOR.contains("gupshup") ||
                BuildConfig.FLAVOR.contains("savi") ||
                BuildConfig.FLAVOR.contains("puki") ||
                BuildConfig.FLAVOR.contains("fiko") ||
                BuildConfig.FLAVOR.contains("toco") ||
                BuildConfig.FLAVOR.contains("funa")
            ) {
                NonLiveUiType.THREE.name
            }
            else if (BuildConfig.FLAVOR.contains("kimo") ||
                BuildConfig.FLAVOR.contains("dudu") ||
                BuildConfig.FLAVOR.contains("vaya") ||
                BuildConfig.FLAVOR.contains("welo") ||
                BuildConfig.FLAVOR.contains("buck") ||
                BuildConfig.FLAVOR.contains("baatchit") ||
                BuildConfig.FLAVOR.contains("rilo") ||
                BuildConfig.FLAVOR.contains("efriend") ||
                BuildConfig.FLAVOR.contains("vino") ||
                BuildConfig.FLAVOR.contains("boro") ||
                BuildConfig.FLAVOR.contains("nolo") ||
                BuildConfig.FLAVOR.contains("jopa")
            ) {
                NonLiveUiType.FOUR.name
            }
            else {
                NonLiveUiType.DEFAULT.name
            }

        /**
         * Only the names of these constants are kept in nonLiveUiType, so any comparison against
         * it has to use strings such as ONE.
         */
        enum class NonLiveUiType {
            ONE, TWO, THREE, FOUR, DEFAULT
        }
    }

    /**
     * Setup order matters: isNotLive must be loaded first, fetchLoginMethods sets
     * internationalStreamerEnabled before its own showHint call, and manageLoginFlow runs after
     * fetchLoginMethods and loginFlow so its choices for the user buttons and login panels
     * override theirs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNotLive = SharedPref.getBoolean(this, "IS_LIVE")
        handleAgencyCreationButton()
        // Starts a coroutine; its country choice and length filter can land after the rest of
        // onCreate, replacing the filter set by fetchLoginMethods.
        setCountryCodeFromIP()
        // Sets the country picker visibility that fetchLoginMethods later overrides for isVitok
        // and isNotLive builds.
        onClicks()
        manageCheckBoxColorTnC()
        fetchLoginMethods()
        // Requests the push token that every login path later reads through
        // FirebaseNotificationService.getToken.
        FirebaseNotificationService.fetchFCMToken(this)
        showNewAppUI()
        loginInfo()
        loginFlow()
        manageLoginFlow()
        // Subscribes to rxBus for fast-login codes; calling it again replaces the old
        // subscription.
        loginCodeObservers()
    }

    /**
     * The agent creation button appears only when the ALLOW_AGENCY_CREATION key is true and the
     * build is isVitok; otherwise it is removed from the layout.
     */
    private fun handleAgencyCreationButton() {
        val agencyCreation = SharedPref.getBoolean(this, "ALLOW_AGENCY_CREATION", false)
        binding.createAgentBtn.visibility = if (agencyCreation && isVitok) View.VISIBLE else View.GONE
    }

    /**
     * Asks Play services for a phone number hint intent using the shared request, then launches it
     * through phoneNumberHintIntentResultLauncher. Failures to get or to launch the intent are
     * only logged, so the user just types the number.
     */
    private fun requestPhoneNumberHint() {
        Identity.getSignInClient(this)
            .getPhoneNumberHintIntent(request)
            .addOnSuccessListener { result ->
                try {
                    // IntentSenderRequest wraps the PendingIntent from the hint API so the
                    // StartIntentSenderForResult contract can launch it.
                    phoneNumberHintIntentResultLauncher.launch(
                        IntentSenderRequest.Builder(
                            result
                        ).build()
                    )
                } catch (e: Exception) {
                    Timber.d("Launching the PendingIntent failed")
                }
            }
            .addOnFailureListener { e ->
                Timber.d("Phone Number Hint failed : ${e.message}")
            }
    }

    /**
     * Built once at construction and reused for every hint request; the builder sets no options.
     */
    val request: GetPhoneNumberHintIntentRequest =
        GetPhoneNumberHintIntentRequest.builder().build()

    // Obtain the phone number from the result
    private val phoneNumberHintIntentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                // A cancelled picker or a missing data intent leaves the input untouched.
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    val phoneNumber =
                        Identity.getSignInClient(this).getPhoneNumberFromIntent(result.data)
                    // Equal limits mean a fixed-length country such as IN (10 and 10): a hint of
                    // +911234567890 keeps its last 10 characters, 1234567890, with no parsing.
                    if (maxMobileNumberLength == minMobileNumberLength) {
                        val filteredPhoneNumber =
                            phoneNumber.takeLast(minMobileNumberLength)
                        Timber.d("PHONE_NUMBER: filteredPhoneNumber: $filteredPhoneNumber")
                        binding.customerId.setText(filteredPhoneNumber)
                    } else if (validatePhoneNumber(phoneNumber, selectedCountryCode2Digit)) {
                        // For other countries the number must pass validatePhoneNumber for the
                        // selected region, and then only nationalNumber, the digits after the dial
                        // code, goes into the input, since the dial code is shown in the country
                        // view.
                        val nationalNumber =
                            phoneNumberUtil
                                .parse(phoneNumber, selectedCountryCode2Digit).nationalNumber
                                .toString()
                        binding.customerId.setText(nationalNumber)
                    } else {
                        toast(
                            this,
                            "Autofill not working, Please enter your number manually."
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.d("Phone Number Hint failed to launch:: ${e.message}")
            }
        }

    /**
     * Receives the Google sign-in result. getResult throws ApiException when sign-in did not
     * succeed; on success the account is read back and its ID token, requested via requestIdToken
     * in loginInfo, becomes the payload. The button stays disabled until the validation call
     * answers.
     */
    private var gsoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                task.getResult(ApiException::class.java)
                // Reads the account the sign-in just cached; a missing idToken is sent as an empty
                // payload.
                val account = GoogleSignIn.getLastSignedInAccount(this)
                val refererRequest = RefererRequest.getAttributionModelFromJson(this)
                if (account != null) {
                    Timber.e("account ${account.email}")
                    Timber.e("account ${account.id}")
                    val loginModel = LoginModel()
                    val gcmId = FirebaseNotificationService.getToken(this)
                    loginModel.payload = account.idToken ?: ""
                    loginModel.gcmId = gcmId
                    loginModel.refererRequest = refererRequest
                    initiateLoginWithGoogleFlow(loginModel)
                }
            } catch (e: ApiException) {
                binding.googleLoginBtn.isEnabled = true
                binding.googleLoginProgress.visibility = View.GONE
                Timber.e(e)
                // A user cancel restores the button silently; any other status code is shown as
                // its CommonStatusCodes string.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    return@registerForActivityResult
                }
                Toast.makeText(
                    applicationContext,
                    CommonStatusCodes.getStatusCodeString(e.statusCode),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                binding.googleLoginBtn.isEnabled = true
                binding.googleLoginProgress.visibility = View.GONE
            }
        }

    /**
     * Result from PhoneVerificationActivity when it was opened from startNonLiveFlow; only the
     * result code 22012024 starts fast login, and any other result, including a plain back press,
     * is ignored.
     */
    private var loginOtpLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 22012024) {
                initiateFastLogin()
            }
        }

    /**
     * The region is upper-cased before parsing. A number written with a leading plus is read by
     * its own dial code, and the region applies only to numbers without one. Parse failures,
     * including empty or non-numeric input, return false instead of throwing.
     */
    private fun validatePhoneNumber(
        phoneNumberString: String,
        countryCode2Digit: String
    ): Boolean {
        return try {
            val parsedNumber = phoneNumberUtil.parse(
                phoneNumberString,
                countryCode2Digit.uppercase(Locale.ROOT)
            )
            phoneNumberUtil.isValidNumber(parsedNumber)
        } catch (e: Exception) {
            Timber.e(e, "NumberParseException occurred while validating phone number: $phoneNumberString")
            false
        }
    }

    /**
     * Picks the starting country from the IP_DETAILS JSON saved in SharedPref. The country whose
     * code2Digit equals the saved countryCode, ignoring case, sets the dial code, region, length
     * limits, input filter and flag image. Any exception, including malformed JSON, is only
     * logged, which leaves the +91 and IN defaults.
     */
    private fun setCountryCodeFromIP() {
        lifecycleScope.launch {
            try {
                // onDestroy empties this shared list, so a reopened login screen reloads it here;
                // an empty table leaves the list empty and no country is matched.
                if (App.countryList.isEmpty()) {
                    val allCountries = localDB.countryDao().allCountry()
                    if (allCountries.isNotEmpty()) {
                        App.countryList.clear()
                        App.countryList.addAll(allCountries)
                    }
                }

                val ipDetails = SharedPref.getString(this@LoginActivity, "IP_DETAILS")
                // Gson returns null for a missing pref string, and the let below then skips the
                // lookup.
                val ipModel = Gson().fromJson(ipDetails, IPModel::class.java)
                ipModel?.let {
                    val item = App.countryList.firstOrNull { country ->
                        country.code2Digit.equals(ipModel.countryCode, ignoreCase = true)
                    }
                    item?.let {
                        binding.apply {
                            countryCodeView.tvCode.text = it.dialingCode
                            selectedCountryCode = it.dialingCode
                            // The region must be set before setPhoneNumberLength, which reads it
                            // to decide whether the fixed IN length applies.
                            selectedCountryCode2Digit = it.code2Digit
                            setPhoneNumberLength(it.maxMobileNumberLength, it.minMobileNumberLength)
                            setPhoneNumberLengthFilter()
                            Glide.with(this@LoginActivity).load(it.flagUrl)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Falls back to a black-tinted globe icon when the flag
                                        // image cannot be loaded, and marks the failure as handled
                                        // so Glide does not clear the icon from the target.
                                        return try {
                                            val defaultDrawable = ContextCompat.getDrawable(
                                                this@LoginActivity,
                                                R.drawable.ic_globe
                                            )
                                            ImageViewCompat.setImageTintList(
                                                countryCodeView.ivFlag,
                                                ColorStateList.valueOf(
                                                    ContextCompat.getColor(
                                                        this@LoginActivity,
                                                        R.color.black
                                                    )
                                                )
                                            )
                                            countryCodeView.ivFlag.setImageDrawable(
                                                defaultDrawable
                                            )
                                            true
                                        } catch (e: Exception) {
                                            Timber.e(e)
                                            true
                                        }
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Clears any black tint left by an earlier failed load so
                                        // the flag shows in its own colours; returning false lets
                                        // Glide place the image itself.
                                        ImageViewCompat.setImageTintList(
                                            countryCodeView.ivFlag,
                                            ColorStateList.valueOf(Color.TRANSPARENT)
                                        )
                                        return false
                                    }
                                }).into(countryCodeView.ivFlag)
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Hides the country picker for isNotLive and isVitok builds; fetchLoginMethods, called after
     * this, may show it again for isVitok when international streamers are enabled.
     */
    private fun onClicks() {
        binding.apply {
            countryCodeView.root.isVisible = !isNotLive && !isVitok
            countryCodeView.root.setOnClickListener {
                openCountrySelectionBottomSheet()
            }
        }
    }

    /**
     * The sheet reports the chosen country back through onBottomSheetDismissed on this activity; a
     * failure to show it is only logged.
     */
    private fun openCountrySelectionBottomSheet() {
        try {
            val bottomSheet = CountrySelectionBottomSheet.newInstance()
            bottomSheet.setListener(this)
            bottomSheet.show(supportFragmentManager, "CountrySelectionBottomSheet")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * White is used for isNewUIApp or loginBgImageUsed builds, colorPrimaryDark for all others.
     */
    private fun manageCheckBoxColorTnC() {
        val color = if (isNewUIApp || loginBgImageUsed) {
            ContextCompat.getColor(this, R.color.white)
        } else {
            ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        binding.termsCheckbox.buttonTintList = ColorStateList.valueOf(color)
    }

    /**
     * Listens on rxBus for LoginCodeReceivedEvent on the main thread and completes fast login when
     * the event's requestId matches this screen's current one and carries a non-empty code. Errors
     * from the stream go to an empty handler and are dropped.
     */
    private fun loginCodeObservers() {
        // The device id is read once, at subscription, and reused for every matching event.
        val deviceId = Helper.getDeviceId(this)
        // Disposes any previous subscription so the same event is not handled twice.
        disposable?.dispose()
        disposable = rxBus.toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is LoginCodeReceivedEvent) {
                    // Usual case: the code request's response has already set requestId, so the
                    // event is matched directly; a different id, such as one from an older
                    // request, is ignored.
                    if (requestId.isNotEmpty()) {
                        Timber.e("requestId %s", requestId)
                        if (requestId == event.requestId) {
                            if (event.gcmCode.isNotEmpty()) {
                                this.gcmCode = event.gcmCode
                                initiateLoginWithDeviceIdv1(deviceId, requestId, event.gcmCode)
                                loginProgressDialog?.dismiss()
                            }
                        }
                    } else {
                        Timber.e("requestId empty")
                        // The event arrived before the requestId did. An observer tied to this
                        // activity's lifecycle is attached to requestIdLiveData; when sendGcmCode
                        // posts the id it is compared with this event's id, and on a match the
                        // login runs and all observers are removed.
                        requestIdLiveData.observe(this) { requestId ->
                            if (requestId.isNotEmpty()) {
                                this.requestId = requestId
                                if (requestId == event.requestId) {
                                    if (event.gcmCode.isNotEmpty()) {
                                        this.gcmCode = event.gcmCode
                                        initiateLoginWithDeviceIdv1(
                                            deviceId,
                                            requestId,
                                            event.gcmCode
                                        )
                                        loginProgressDialog?.dismiss()
                                        requestIdLiveData.removeObservers(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }, {
            })
    }

    /**
     * Reads the server-set login switches and shows the matching controls in three exclusive
     * cases: isVitok builds, non-live builds, and the rest. It first applies the length filter
     * with the current limits, and it also sets internationalStreamerEnabled, which showHint
     * reads.
     */
    private fun fetchLoginMethods() {
        setPhoneNumberLengthFilter()
        firebaseOtp = SharedPref.getBoolean(this, "FIREBASE_OTP")
        isWhatsAppLogin = SharedPref.getBoolean(this, "WHATS_APP_OTP")
        // Only isVitok builds can have this true, whatever the INTERNATIONAL_STREAMERS_ENABLED key
        // says.
        internationalStreamerEnabled =
            SharedPref.getBoolean(this, "INTERNATIONAL_STREAMERS_ENABLED") && isVitok
        when {
            isVitok -> {
                binding.apply {
                    countryCodeView.root.isVisible = internationalStreamerEnabled
                    showHint()
                }
            }

            // Non-live builds show just the phone input; fast login, Truecaller and the divider
            // are hidden.
            isNotLive -> {
                binding.apply {
                    countryCodeView.root.isGone = true
                    inputParent.isVisible = true
                    fastLoginBtn.isGone = true
                    trueCallerLoginBtn.isGone = true
                    lineView.isGone = true
                }
            }

            else -> {
                // From here on the build is neither isVitok nor isNotLive, and each server switch
                // decides one login route.
                isGoogleLogin = SharedPref.getBoolean(this, "GOOGLE_LOGIN") && !isVitok
                isDeviceLogin = SharedPref.getBoolean(this, "DEVICE_LOGIN") && !isVitok
                isOTPLogin = SharedPref.getBoolean(this, "OTP_LOGIN") && !isVitok
                binding.ccpPhone.isVisible = firebaseOtp && !isVitok && !isNotLive
                showHint()
                when {
                    // With both OTP and WHATSAPP on, both buttons are shown; with neither, the
                    // divider, the phone input and the user buttons are all removed.
                    isOTPLogin && isWhatsAppLogin -> {
                        binding.loginBtn.isVisible = true
                        binding.loginBtnWhatsapp.isVisible = true
                    }

                    isOTPLogin -> {
                        binding.userLoginButtons.isVisible = true
                        binding.loginBtn.isVisible = true
                        binding.loginBtnWhatsapp.isGone = true
                    }

                    isWhatsAppLogin -> {
                        binding.userLoginButtons.isVisible = true
                        binding.loginBtn.isGone = true
                        binding.loginBtnWhatsapp.isVisible = true
                    }

                    else -> {
                        binding.lineView.isGone = true
                        binding.inputParent.isGone = true
                        binding.userLoginButtons.isGone = true
                    }
                }
                binding.googleLoginBtn.isVisible = isGoogleLogin
                // The fast login and Truecaller buttons are only hidden here, never shown, so when
                // their flags are true their visibility comes from the layout or from other code;
                // the divider goes when no one-tap route is left.
                if (!isDeviceLogin) {
                    binding.fastLoginBtn.isGone = true
                }
                if (!isTrueCallerLogin) {
                    binding.trueCallerLoginBtn.isGone = true
                }
                if (!isGoogleLogin && !isDeviceLogin && !isTrueCallerLogin) {
                    binding.lineView.isGone = true
                }

                // In this branch the phone hint picker is offered whenever an OTP or WHATSAPP
                // route exists, so the number can be autofilled.
                if (isVitok || ((isWhatsAppLogin || isOTPLogin) && !isNotLive)) {
                    requestPhoneNumberHint()
                }
            }
        }

    }


    /**
     * mobile_hint is used only by isVitok builds that have neither FIREBASE_OTP nor international
     * streamers; every other case gets phone_number.
     */
    private fun showHint() {
        if (!firebaseOtp && !internationalStreamerEnabled && isVitok) {
            binding.phoneHint.setHint(getString(R.string.mobile_hint))
        } else {
            binding.phoneHint.setHint(getString(R.string.phone_number))
        }
    }

    /**
     * Runs after fetchLoginMethods, so for isVitok its hiding of userLoginButtons, loginParent and
     * the terms checkbox wins; the streamer and agent buttons do not read the checkbox. Other
     * builds keep what earlier setup chose.
     */
    private fun manageLoginFlow() {
        when {
            isNotLive -> {
                binding.apply {
                    userLoginButtons.isVisible = true
                    vitokLoginParent.isVisible = false
                }
            }

            isVitok -> {
                binding.apply {
                    userLoginButtons.isGone = true
                    vitokLoginParent.isVisible = true
                    loginParent.isGone = true
                    termsCheckbox.isGone = true
                }
            }

            else -> {
            }
        }
    }


    /**
     * loginParent is shown for every build except isVitok, whose own panel manageLoginFlow reveals
     * later.
     */
    private fun loginFlow() {
        loginWithTrueCaller()
        if (!isVitok) {
            binding.loginParent.isVisible = true
        }
    }

    /**
     * Prepares Truecaller one-tap login. The callback turns a shared profile into a LoginModel for
     * initiateLoginFlow; the SDK is initialised, and its button can be shown, only when
     * isTrueCallerLogin and isNotLive are both true.
     */
    private fun loginWithTrueCaller() {
        val trueCallerCallBack = object : ITrueCallback {

            // Copies the profile's payload, signature and algorithm unchanged, adding the push
            // token and the attribution model read from stored JSON.
            override fun onSuccessProfileShared(trueProfile: TrueProfile) {
                val loginModel = LoginModel()
                val refererRequest = RefererRequest.getAttributionModelFromJson(this@LoginActivity)
                var gcmId = FirebaseNotificationService.getToken(this@LoginActivity)

                loginModel.algorithm = trueProfile.signatureAlgorithm
                loginModel.payload = trueProfile.payload
                loginModel.signature = trueProfile.signature
                loginModel.gcmId = gcmId
                loginModel.refererRequest = refererRequest
                initiateLoginFlow(loginModel)

            }

            // A failed share only shows a toast; no login state changes.
            override fun onFailureProfileShared(trueError: TrueError) {
                Timber.e("onFailureProfileShared ${trueError.errorType}")
                toast(this@LoginActivity, getString(R.string.toast_verify_error))
            }

            override fun onVerificationRequired(trueError: TrueError?) {
                Timber.e("onVerificationRequired ${trueError?.errorType}")

            }
        }

        if (isTrueCallerLogin && (isNotLive)) {
            val trueSdkScope = TruecallerSdkScope.Builder(this, trueCallerCallBack)
                .consentMode(128)
                .buttonColor(Color.RED)
                .buttonTextColor(Color.WHITE)
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl(SharedPref.getString(this, "PRIVACY_POLICY") ?: "")
                .termsOfServiceUrl(
                    SharedPref.getString(
                        this,
                        "TERMS_AND_CONDITIONS"
                    ) ?: ""
                )
                .footerType(64)
                .consentTitleOption(0)
                .sdkOptions(16)
                .build()
            TruecallerSDK.init(trueSdkScope)
            // The button appears only when the SDK reports it can be used on this device.
            binding.trueCallerLoginBtn.isVisible = TruecallerSDK.getInstance().isUsable
        }
    }

    /**
     * Wires every login button. Each user-facing route checks the terms checkbox first; the phone
     * routes then check connectivity and a non-empty number, hide the keyboard and act 300 ms
     * later. It also builds the Google client, which must exist before googleLoginBtn can start
     * sign-in.
     */
    private fun loginInfo() {
        binding.loginBtn.setOnClickListener(object : OnDelayClickListener() {
            override fun onSingleClick(view: View?) {
                if (!binding.termsCheckbox.isChecked) {
                    toast(this@LoginActivity, "Please accept terms and conditions.")
                    return
                }
                if (isConnected(this@LoginActivity)) {
                    // Non-live builds skip the server switch and go through startNonLiveFlow,
                    // which validates the number further.
                    if (isNotLive) {
                        startNonLiveFlow()
                        return
                    }
                    val phoneNo = binding.customerId.text.toString()
                    if (TextUtils.isEmpty(phoneNo)) {
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_number_required),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    Helper.hideSoftKeyboard(this@LoginActivity)
                    // Looper.myLooper is non-null here because click handlers run on the main
                    // thread; the flag is read when the delayed block runs, not at the tap.
                    Handler(Looper.myLooper()!!).postDelayed({
                        if (isOTPLogin) {
                            goToLoginScreenForUser(phoneNo, Constants.SMS_TYPE.SMS, true)
                        } else {
                            toast(this@LoginActivity, "Phone number login is not working")
                        }
                    }, 300)
                    return
                } else {
                    Toast.makeText(
                        this@LoginActivity, getString(R.string.not_connected),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        })

        // Same checks as the SMS button, but the number is sent with the WHATSAPP medium and needs
        // isWhatsAppLogin.
        binding.loginBtnWhatsapp.setOnClickListener(object : OnDelayClickListener() {

            override fun onSingleClick(view: View?) {
                if (!binding.termsCheckbox.isChecked) {
                    toast(this@LoginActivity, "Please accept terms and conditions.")
                    return
                }
                if (isConnected(this@LoginActivity)) {

                    if (isNotLive) {
                        startNonLiveFlow()
                        return
                    }
                    val phoneNo = binding.customerId.text.toString()
                    if (TextUtils.isEmpty(phoneNo)) {
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_number_required),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    Helper.hideSoftKeyboard(this@LoginActivity)
                    Handler(Looper.myLooper()!!).postDelayed({
                        if (isWhatsAppLogin) {
                            goToLoginScreenForUser(phoneNo, Constants.SMS_TYPE.WHATSAPP, true)
                        } else {
                            toast(this@LoginActivity, "whatsapp login is not working")
                        }
                    }, 300)
                    return
                } else {
                    Toast.makeText(
                        this@LoginActivity, getString(R.string.not_connected),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        })

        // Needs only the terms checkbox; connectivity is left to sendGcmCode, whose failure
        // handler shows the network toast.
        binding.fastLoginBtn.setOnClickListener(object : OnDelayClickListener() {
            override fun onSingleClick(view: View?) {
                if (!binding.termsCheckbox.isChecked) {
                    toast(this@LoginActivity, "Please accept terms and conditions.")
                    return
                }
                initiateFastLogin()
            }
        })

        binding.trueCallerLoginBtn.setOnClickListener(object : OnDelayClickListener() {
            override fun onSingleClick(view: View?) {
                if (!binding.termsCheckbox.isChecked) {
                    toast(this@LoginActivity, "Please accept terms and conditions.")
                    return
                }
                // getUserProfile starts the Truecaller flow, whose outcome reaches the callback
                // set up in loginWithTrueCaller; any exception text is shown as a toast.
                if (TruecallerSDK.getInstance().isUsable) {
                    try {
                        TruecallerSDK.getInstance().getUserProfile(this@LoginActivity)
                    } catch (e: Exception) {
                        toast(this@LoginActivity, e.message ?: "")
                    }

                }
            }
        })

        // Set up Google SignIn
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()

        // Built on every onCreate with the web client id from resources, which is what lets the
        // sign-in result carry an ID token.
        gsc = GoogleSignIn.getClient(this, gso)

        binding.googleLoginBtn.setOnClickListener {
            if (!binding.termsCheckbox.isChecked) {
                toast(this, "Please accept terms and conditions.")
                return@setOnClickListener
            }
            try {
                // The button is disabled and progress shown before launch so a second tap cannot
                // start another sign-in; gsoLauncher or the validation callbacks enable it again.
                binding.googleLoginBtn.isEnabled = false
                binding.googleLoginProgress.visibility = View.VISIBLE
                val signInIntent = gsc?.signInIntent
                gsoLauncher.launch(signInIntent)

            } catch (e: Exception) {
                binding.googleLoginBtn.isEnabled = true
                binding.googleLoginProgress.visibility = View.GONE
                Timber.e(e)
                toast(this, getString(R.string.error_unknown))
            }
        }

        // Streamer and agent login differ only by the loginAs value passed on to
        // PhoneVerificationActivity.
        binding.streamerLoginBtn.setOnClickListener(object : OnDelayClickListener() {
            override fun onSingleClick(view: View?) {
                vitokLogin("STREAMER")
            }
        })
        binding.agentLoginBtn.setOnClickListener(object : OnDelayClickListener() {
            override fun onSingleClick(view: View?) {
                vitokLogin("AGENT")
            }
        })

        // Opens agent registration with the typed number, possibly empty, and the dial code
        // without its plus; no terms or connectivity check is made here.
        binding.createAgentBtn.setOnClickListener {
            val number = binding.customerId.text.toString()
            val intent =
                Intent(this@LoginActivity, AgentRegistrationActivity::class.java)
            intent.putExtra("number", number)
            intent.putExtra("countryCode", selectedCountryCode.replace("+", ""))
            startActivity(intent)
        }
    }

    /**
     * Shows progress and blocks the fast login button, then requests a new code only when gcmCode
     * or requestId is empty. A good code reply unblocks the button; the login itself happens
     * later, when the matching code event arrives.
     */
    private fun initiateFastLogin() {
        binding.fastLoginProgress.visibility = View.VISIBLE
        binding.fastLoginBtn.isClickable = false
        if (gcmCode.isEmpty() || requestId.isEmpty()) {
            sendGcmCode()
        }
    }

    /**
     * Non-live phone check, in order: empty number, Helper.isValidPhoneNumber, then more than 10
     * characters; the first failure shows a toast and stops. For example an 11-digit number that
     * Helper accepts is still rejected by the length rule. A passing number opens verification
     * through loginOtpLauncher, so a returned result can start fast login.
     */
    private fun startNonLiveFlow() {
        val phoneNo = binding.customerId.text.toString()
        when {
            (TextUtils.isEmpty(phoneNo)) -> {
                Toast.makeText(
                    this@LoginActivity,
                    getString(R.string.toast_number_required),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            (!Helper.isValidPhoneNumber(phoneNo)) -> {
                Toast.makeText(
                    this@LoginActivity,
                    getString(R.string.toast_invalid_number),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            (phoneNo.length > 10) -> {
                Toast.makeText(
                    this@LoginActivity,
                    getString(R.string.toast_invalid_number),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            else -> {

                Helper.hideSoftKeyboard(this@LoginActivity)
                Handler(Looper.myLooper()!!).postDelayed({
                    try {
                        goToLoginScreenForUser(phoneNo, Constants.SMS_TYPE.SMS, false)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                }, 300)
                return
            }
        }
    }

    /**
     * Packs the number, the USER role, the medium name and the plus-less dial code into extras for
     * PhoneVerificationActivity; the WHATSAPP medium adds a toast before the screen opens.
     */
    private fun goToLoginScreenForUser(
        number: String,
        smsType: Constants.SMS_TYPE,
        startDirectly: Boolean
    ) {
        if (smsType == Constants.SMS_TYPE.WHATSAPP) {
            toast(this, "Otp sent on whatsApp.")
        }
        val bundle = Bundle()
        bundle.putString("mobile", number)
        bundle.putString("loginAs", "USER")
        bundle.putString("medium", smsType.name)
        // +91 becomes 91; the dial code used is the last one set by the IP lookup or the country
        // sheet.
        bundle.putString("countryCode", selectedCountryCode.replace("+", ""))
        val intent = Intent(this@LoginActivity, PhoneVerificationActivity::class.java)
        intent.putExtras(bundle)
        // A true startDirectly value starts the screen directly, and false routes through
        // loginOtpLauncher so its result is observed.
        if (startDirectly) {
            startActivity(intent)
        } else {
            try {
                loginOtpLauncher.launch(intent)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

    }

    /**
     * Streamer and agent entry for isVitok builds: after the connectivity and empty checks it
     * shows OtpConfirmationSheet 300 ms later, and the medium chosen in the sheet leads to
     * goToLoginScreenForStreamer with this loginAs. The terms checkbox is not consulted.
     */
    private fun vitokLogin(loginAs: String) {
        if (isConnected(this)) {
            val phoneNo = binding.customerId.text.toString()
            if (TextUtils.isEmpty(phoneNo)) {
                Toast.makeText(
                    this@LoginActivity,
                    getString(R.string.toast_number_required),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            Helper.hideSoftKeyboard(this@LoginActivity)
            Handler(Looper.myLooper()!!).postDelayed({
                try {
                    val bottomSheet = OtpConfirmationSheet(
                        isWhatsAppLogin,
                        selectedCountryCode2Digit,
                    ) { medium ->
                        goToLoginScreenForStreamer(phoneNo, loginAs, medium)
                    }

                    bottomSheet.setCancelable(true)
                    if (!bottomSheet.isAdded && !bottomSheet.isVisible) {
                        bottomSheet.show(supportFragmentManager, "OtpConfirmationSheet")
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }

            }, 300)
            return
        } else {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
            return
        }

    }

    /**
     * Same extras as the user route, with loginAs set to STREAMER or AGENT, and the screen is
     * always started directly, so no result comes back.
     */
    fun goToLoginScreenForStreamer(number: String, loginAs: String, sms: Constants.SMS_TYPE) {
        val bundle = Bundle()
        bundle.putString("mobile", number)
        bundle.putString("loginAs", loginAs)
        bundle.putString("medium", sms.name)
        bundle.putString("countryCode", selectedCountryCode.replace("+", ""))
        val intent = Intent(this@LoginActivity, PhoneVerificationActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only request code 100 is handed to the Truecaller SDK; every result still goes through the
     * default handling first.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            TruecallerSDK.getInstance()
                .onActivityResultObtained(this, requestCode, resultCode, data)
        }
    }


    /**
     * Posts the Truecaller LoginModel for validation. A success with a body goes to loginResponse
     * with any thrown exception swallowed, a 403 calls Helper.signOut with this class, other
     * errors show the parsed reason, and a transport failure shows the network toast.
     */
    private fun initiateLoginFlow(loginModel: LoginModel) {

        apiService.validateWithTrueCaller(loginModel).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                Timber.d("onResponse: %s", response.raw())

                if (response.isSuccessful) {
                    if (response.body() != null) {
                        try {
                            loginResponse(response)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    if (response.code() == 403) {
                        Helper.signOut(
                            this@LoginActivity, LoginActivity::class.java
                        )
                    } else {
                        //show error message
                        val error = ErrorHandler.parseError(response)
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_error_message) + ": " + error.reason,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Helper.noNetworkToast(this@LoginActivity, t)
            }
        })
    }


    /**
     * Google version of the same pattern: progress is shown and the button disabled while the call
     * runs, and both are restored on any response or failure.
     */
    private fun initiateLoginWithGoogleFlow(loginModel: LoginModel) {
        binding.googleLoginProgress.visibility = View.VISIBLE
        binding.googleLoginBtn.isEnabled = false
        // Reloads the attribution model even though the caller already set one, so the latest
        // stored value is what is sent.
        loginModel.refererRequest = RefererRequest.getAttributionModelFromJson(this)
        Timber.e("GoogleLoginModel $loginModel")
        apiService.validateWithGoogle(loginModel).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                Timber.e("onResponse: %s", response.raw())
                // The Google account is signed out after every server reply, success or not, so
                // the next tap starts sign-in again instead of reusing this account.
                signOutGsc()
                binding.googleLoginProgress.visibility = View.GONE
                binding.googleLoginBtn.isEnabled = true
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        try {
                            loginResponse(response)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    if (response.code() == 403) {
                        Helper.signOut(
                            this@LoginActivity, LoginActivity::class.java
                        )
                    } else {
                        val error = ErrorHandler.parseError(response)
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_error_message) + ": " + error.reason,
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                binding.googleLoginProgress.visibility = View.GONE
                binding.googleLoginBtn.isEnabled = true
                Helper.noNetworkToast(this@LoginActivity, t)
            }
        })
    }

    /**
     * signOut runs asynchronously; the listener only logs when it completes.
     */
    private fun signOutGsc() {
        gsc?.signOut()?.addOnCompleteListener {
            Timber.e("Sign out successfully")
        }
    }

    /**
     * Device-only login with empty code and requestId fields; it passes withDevice as true to
     * loginResponse and, unlike initiateLoginWithDeviceIdv1, leaves the fast login views alone.
     */
    private fun initiateLoginWithDeviceId(deviceId: String) {
        val gcmId = FirebaseNotificationService.getToken(this)
        val refererRequest = RefererRequest.getAttributionModelFromJson(this)
        val deviceIdModel = LoginDeviceIdModel(deviceId, gcmId, "", "", refererRequest)
        Timber.e("deviceIdModel $deviceIdModel")
        apiService.validateWithDeviceId(deviceIdModel).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                Timber.d("onResponse: %s", response.raw())

                if (response.isSuccessful) {
                    if (response.body() != null) {
                        try {
                            loginResponse(response, true)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    if (response.code() == 403) {
                        Helper.signOut(
                            this@LoginActivity, LoginActivity::class.java
                        )
                    } else {
                        //show error message
                        val error = ErrorHandler.parseError(response)
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_error_message) + ": " + error.reason,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Helper.noNetworkToast(this@LoginActivity, t)
            }
        })
    }

    /**
     * First half of fast login. It clears requestId so any code event that arrives before the
     * reply takes the LiveData path in loginCodeObservers, shows the progress dialog and sends the
     * push token. A good reply stores requestId and posts it to requestIdLiveData; an error reply
     * clears both ids, shows the reason and finishes the activity; a transport failure dismisses
     * the dialog and enables the button.
     */
    private fun sendGcmCode() {
        requestId = ""
        loginProgressDialog = LoginProgressDialog(this)
        // Shown from lifecycleScope, so the call is cancelled if the activity is destroyed first.
        lifecycleScope.launch { loginProgressDialog?.showProgressFastLogin() }
        var gcmId = FirebaseNotificationService.getToken(this)
        // An empty token triggers a fetch, and the token is read once more before sending.
        if (gcmId.isEmpty()) {
            FirebaseNotificationService.fetchFCMToken(this)
            gcmId = FirebaseNotificationService.getToken(this)
        }
        RetrofitInstance.getLoginService(this).sendGcmCode(gcmId)
            .enqueue(object : Callback<OtpModelV1> {
                override fun onResponse(
                    call: Call<OtpModelV1>,
                    response: Response<OtpModelV1>
                ) {
                    Timber.e("onResponse: %s", response.raw())

                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            val otpResponse = response.body()!!
                            this@LoginActivity.requestId = otpResponse.requestId
                            Timber.e("LOGIN_CODE: b  gcmCode = $gcmCode, requestId = $requestId")
                            Timber.i("onResponse: %s", requestId)
                            // Posting the id wakes any observer that loginCodeObservers added for
                            // a code which arrived early.
                            requestIdLiveData.value = requestId
                            binding.fastLoginProgress.visibility = View.GONE
                            binding.fastLoginBtn.isClickable = true
                        }
                    } else {
                        try {
                            this@LoginActivity.requestId = ""
                            this@LoginActivity.gcmCode = ""
                            binding.fastLoginProgress.visibility = View.VISIBLE
                            binding.fastLoginBtn.isClickable = true
                            val error = ErrorHandler.parseError(response)
                            Toast.makeText(
                                this@LoginActivity,
                                getString(R.string.toast_error_message) + ": " + error.reason,
                                Toast.LENGTH_SHORT
                            ).show()
                            // An error reply closes the login screen after the toast.
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<OtpModelV1>, t: Throwable) {
                    loginProgressDialog?.dismiss()
                    binding.fastLoginProgress.visibility = View.GONE
                    binding.fastLoginBtn.isClickable = true
                    Helper.noNetworkToast(this@LoginActivity, t)
                }
            })
    }

    /**
     * Second half of fast login: sends the device id, push token, received code and requestId with
     * attribution data. Success hands the body to loginResponse with withDevice true; any failure
     * clears gcmCode so the next fast login tap asks for a new code, enables the button and shows
     * the error, while a 403 signs out instead.
     */
    fun initiateLoginWithDeviceIdv1(deviceId: String, requestId: String, gcmCode: String) {
        val gcmId = FirebaseNotificationService.getToken(this)
        val refererRequest = RefererRequest.getAttributionModelFromJson(this)
        val deviceIdModel =
            LoginDeviceIdModel(deviceId, gcmId, gcmCode, requestId, refererRequest)
        Timber.e("deviceIdModel $deviceIdModel")
        Timber.e(
            "LOGIN_CODE: c  gcmCode = $gcmCode, requestId = $requestId" +
                    " refererRequest = $refererRequest"
        )
        apiService.validateWithDeviceIdv1(deviceIdModel).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                Timber.d("onResponse: %s", response.raw())

                if (response.isSuccessful) {
                    binding.loginProgress.visibility = View.GONE

                    if (response.body() != null) {
                        binding.fastLoginProgress.visibility = View.GONE
                        try {
                            loginResponse(response, true)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    this@LoginActivity.gcmCode = ""
                    binding.fastLoginProgress.visibility = View.GONE
                    binding.fastLoginBtn.isClickable = true
                    if (response.code() == 403) {
                        Helper.signOut(
                            this@LoginActivity, LoginActivity::class.java
                        )
                    } else {
                        //show error message
                        val error = ErrorHandler.parseError(response)
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.toast_error_message) + ": " + error.reason,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                this@LoginActivity.gcmCode = ""
                binding.fastLoginProgress.visibility = View.GONE
                binding.fastLoginBtn.isClickable = true
                Helper.noNetworkToast(this@LoginActivity, t)
            }
        })
    }


    /**
     * Saves the session to SharedPref: account id, auth token, USER_ROLE (STREAMER when
     * body.streamer is true, else USER), the whole body as JSON, and USER_DETAILS_AVAILABLE as the
     * inverse of body.isEmpty. It then routes onward and shows the success toast.
     */
    private fun loginResponse(response: Response<LoginResponse>, withDevice: Boolean = false) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                SharedPref.setString(this, "ACCOUNT_ID", body.id.toString())
                SharedPref.setString(this, "AUTH_TOKEN", body.authToken)
                SharedPref.setString(
                    this, "USER_ROLE",
                    if (body.streamer) "STREAMER" else "USER"
                )
                SharedPref.setString(this, "LOGIN_RESPONSE", Gson().toJson(body))
                SharedPref.setBoolean(this, "USER_DETAILS_AVAILABLE", !body.isEmpty)

                // New users outside isVitok builds log a new_user event and blank the two ADJUST_
                // keys.
                if (!isVitok && body.newUser) {
                    AnalyticsHelper.sendEvent("new_user", this, true)
                    SharedPref.setString(applicationContext, "ADJUST_ADVERTISEMENT_ID", "")
                    SharedPref.setString(applicationContext, "ADJUST_ADID", "")
                }
                // The analytics identity is the account id as a string, with null for the second
                // value.
                TiktokAnalyticsHelper.setTikTokIdentity(
                    "" + body.id,
                    null
                )
                // Only an isVitok account with an empty profile that did not log in by device goes
                // to OnboardActivity, 100 ms later; everything else goes to the splash screen. For
                // example a device login with an empty profile still goes to splash.
                if (body.isEmpty && !withDevice && isVitok) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        goToInputUserInfoActivity()
                    }, 100)

                } else {
                    goToSplashScreen()
                }

                Toast.makeText(
                    this,
                    getString(R.string.toast_login_success),
                    Toast.LENGTH_SHORT
                ).show()

            }
        } else {
            try {
                val error = ErrorHandler.parseError(response)
                Toast.makeText(
                    this, getString(R.string.toast_error_message) + ": " + error.reason,
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clearing the task leaves HomeActivity as the only screen, so back does not return to login.
     */
    private fun goToHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Same as goToHomeActivity but for StreamerHomeActivity, with a fade transition.
     */
    private fun goToStreamerHomeActivity() {
        val intent = Intent(this, StreamerHomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Sets SHOW_BONUS true and APP_ACCESS false before starting OnboardActivity in a fresh task.
     */
    private fun goToInputUserInfoActivity() {
        SharedPref.setBoolean(this, "SHOW_BONUS", true)
        SharedPref.setBoolean(this, "APP_ACCESS", false)
        val intent = Intent(this, OnboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Same flag writes as goToInputUserInfoActivity, but opens UserRegistrationActivity.
     */
    private fun goRegistrationActivity() {
        SharedPref.setBoolean(this, "SHOW_BONUS", true)
        SharedPref.setBoolean(this, "APP_ACCESS", false)
        val intent = Intent(this, UserRegistrationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * The splash screen starts in a new, cleared task with a fade, and finish closes this
     * activity.
     */
    private fun goToSplashScreen() {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * Only isNewUIApp builds reveal the app name and footer and recolour the login button, the
     * dividers and the or label; other builds keep the layout's colours.
     */
    private fun showNewAppUI() {
        if (!isNewUIApp) {
            return
        }

        binding.apply {
            appNameTv.isVisible = true
            newAppFooterView.root.isVisible = true
            loginBtnLl.setBackgroundColor(ContextCompat.getColor(this@LoginActivity, R.color.white))
            line1.setBackgroundColor(
                ContextCompat.getColor(
                    this@LoginActivity,
                    R.color.white_60
                )
            )
            line2.setBackgroundColor(
                ContextCompat.getColor(
                    this@LoginActivity,
                    R.color.white_60
                )
            )
            loginBtnText.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.black))
            ImageViewCompat.setImageTintList(
                loginBtnImg, ContextCompat.getColorStateList(
                    this@LoginActivity, R.color.black
                )
            )
            orTv.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.white))
        }
    }

    /**
     * Supplies the binding that the base activity exposes as binding; every view access in this
     * class goes through it.
     */
    override fun inflateLayout(layoutInflater: LayoutInflater): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Clearing App.countryList makes setCountryCodeFromIP reload it from the database next time;
     * the rx subscription and the Truecaller SDK are released with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.countryList.clear()
        loginProgressDialog?.dismiss()
        disposable?.dispose()
        TruecallerSDK.clear()
    }

    /**
     * Back always ends this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Applies the country chosen in the sheet. The two-letter code is set before
     * setPhoneNumberLength, which checks it for IN, and the filter is rebuilt afterwards from the
     * new limits. Unlike the IP lookup, the flag loads without the fallback icon or tint handling.
     */
    override fun onBottomSheetDismissed(country: CountryModel) {
        binding.apply {
            countryCodeView.tvCode.text = country.dialingCode
            selectedCountryCode = country.dialingCode
            selectedCountryCode2Digit = country.code2Digit
            setPhoneNumberLength(
                country.maxMobileNumberLength,
                country.minMobileNumberLength
            )
            Glide.with(this@LoginActivity).load(country.flagUrl)
                .into(countryCodeView.ivFlag)
        }
        setPhoneNumberLengthFilter()
    }

    /**
     * Declared here but set at construction like the other fields; fetchLoginMethods assigns it,
     * and it can be true only for isVitok builds.
     */
    private var internationalStreamerEnabled: Boolean = false

    /**
     * Replaces all input filters on customerId with a single length cap. isVitok without
     * international streamers, and non-live builds outside isVitok, are capped at 10; others use
     * maxMobileNumberLength, e.g. 15 for a country reporting 15.
     */
    private fun setPhoneNumberLengthFilter() {
        var phoneNumberLength = maxMobileNumberLength
        if ((isVitok && !internationalStreamerEnabled) || (!isVitok && isNotLive)) {
            phoneNumberLength = 10
        }
        binding.customerId.filters = arrayOf(InputFilter.LengthFilter(phoneNumberLength))
    }

    /**
     * IN always gets exactly 10 digits, whatever the country data says. Otherwise max falls back
     * to 17 when null or outside 4..17, and min falls back to 4 when null or outside 4..max. For
     * example max 20 and min 3 give 17 and 4, while max 8 and min 12 give 8 and 4.
     */
    private fun setPhoneNumberLength(maxPhoneLength: Int?, minPhoneLength: Int?) {
        if (selectedCountryCode2Digit == "IN") {
            maxMobileNumberLength = 10
            minMobileNumberLength = 10
        } else {
            maxMobileNumberLength = if (maxPhoneLength == null || maxPhoneLength !in (4..17)) {
                17
            } else {
                maxPhoneLength
            }
            minMobileNumberLength =
                if (minPhoneLength == null || minPhoneLength !in (4..maxMobileNumberLength)) {
                    4
                } else {
                    minPhoneLength
                }
        }
        Timber.d("MOBILE_NUMBER_LENGTH: " + " max: $maxMobileNumberLength, " + " min: $minMobileNumberLength")
    }

}
