/*
 * Checks country handling on the login screen: the list App loads, picking from the bottom sheet,
 * the default country taken from stored IP details, the number field's length cap per country, and
 * the phone-number hint result. Each test clears App.countryList and stores OTP_LOGIN so the
 * number field shows. It then waits for the list to load in the background before acting.
 */
package app.taltavan.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.ListView
import app.taltavan.App
import app.taltavan.R
import app.taltavan.common.utils.sharedpref.SharedPref
import app.taltavan.data.model.CountryModel
import app.taltavan.idle
import app.taltavan.launchLogin
import app.taltavan.storeFlags
import app.taltavan.waitUntil
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The country list, the picker, the country from IP details, the number hint. */
@RunWith(RobolectricTestRunner::class)
class CountryTest {

    /**
     * App.countryList lives on across tests in one JVM, so clearing it forces a fresh load for
     * each test.
     */
    @Before
    fun newProcess() = App.countryList.clear()

    private fun open(ipDetails: String? = null): LoginActivity {
        storeFlags("OTP_LOGIN")
        // Stored before launch because the screen reads IP_DETAILS while it starts; null is passed
        // on for tests that want no details.
        SharedPref.setString(RuntimeEnvironment.getApplication(), "IP_DETAILS", ipDetails)
        val activity = launchLogin().get()
        waitUntil { App.countryList.isNotEmpty() }
        return activity
    }

    /**
     * single() throws unless the number field carries exactly one filter, so any added filter
     * breaks these tests.
     */
    private fun LoginActivity.cap() = (binding.customerId.filters.single() as InputFilter.LengthFilter).max

    @Test
    fun pickingACountrySetsItsCodeAndTheFieldsCap() {
        val activity = open()
        activity.binding.countryCodeView.root.performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("CountrySelectionBottomSheet")!!
        val list = sheet.requireView().findViewById<ListView>(R.id.countryList)!!
        // The index in App.countryList is used as the adapter position, and the next assertion
        // checks that the label at that position is Indonesia.
        val indonesia = App.countryList.indexOfFirst { it.code2Digit == "ID" }
        assertEquals("Indonesia (+62)", list.adapter.getItem(indonesia))
        list.performItemClick(null, indonesia, 0)
        idle()
        assertEquals("+62", activity.binding.countryCodeView.tvCode.text.toString())
        assertEquals(12, activity.cap())
        // Picking a country dismisses the sheet, so its tag is gone from the fragment manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("CountrySelectionBottomSheet"))
    }

    @Test
    fun theCapFollowsTheCountrysBoundsWithFallbacks() {
        val activity = open()
        fun pick(code: String, max: Int?, min: Int?): Int {
            // Calls the sheet's dismiss callback directly with a model whose min and max come from
            // the arguments, so bounds can be set without a real country.
            activity.onBottomSheetDismissed(CountryModel(code, code, "+0", min, max, null))
            return activity.cap()
        }
        // Worked cases: IN gives 10 though its max is 15, and a max of 20 is held at 17. With no
        // bounds the cap falls back to 17, and a max of 9 is kept even though the min of 12 is
        // larger.
        assertEquals(10, pick("IN", 15, 4))
        assertEquals(17, pick("XA", 20, 5))
        assertEquals(17, pick("XB", null, null))
        assertEquals(9, pick("XC", 9, 12))
    }

    @Test
    fun countryFromIpDetailsIsTheDefaultAndAFailedFlagShowsTheGlobe() {
        // A lowercase country code in the IP details still selects Singapore (+65).
        val activity = open("""{"countryCode":"sg"}""")
        // The IP country is applied after the list loads, so the test waits for the code rather
        // than checking once.
        waitUntil { activity.binding.countryCodeView.tvCode.text.toString() == "+65" }
        assertEquals(8, activity.cap())
        val flag = shadowOf(activity.binding.countryCodeView.ivFlag.drawable)
        // The flag image load fails here, and the test expects the globe drawable in its place.
        assertEquals(R.drawable.ic_globe, flag.createdFromResId)
    }

    @Test
    fun unknownIpCountryKeepsIndia() {
        // A code absent from the list leaves the default +91 with a cap of 17.
        val activity = open("""{"countryCode":"zz"}""")
        assertEquals("+91", activity.binding.countryCodeView.tvCode.text.toString())
        assertEquals(17, activity.cap())
    }

    /** Plays Play services' phone number hint screen: the number picked is handed back. */
    private fun handBackHint(activity: LoginActivity, number: String) {
        val saved = Bundle()
        activity.activityResultRegistry.onSaveInstanceState(saved)
        // Keys and request codes are saved as parallel lists, so a key's index gives its request
        // code.
        val keys = saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS")!!
        val codes = saved.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS")!!
        // The result carries the picked number and a serialized success Status under the extra
        // names the hint result is read from.
        val data = Intent().putExtra("phone_number_hint_result", number)
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status")
        // activity_rq#0 is the key of the first launcher the activity registered, which is taken
        // here as the hint launcher.
        activity.activityResultRegistry.dispatchResult(
            codes[keys.indexOf("activity_rq#0")], Activity.RESULT_OK, data
        )
    }

    @Test
    fun phoneNumberHintFillsTheNationalNumber() {
        val activity = open()
        // The +91 prefix is removed, leaving the 10-digit national number.
        handBackHint(activity, "+919876543210")
        assertEquals("9876543210", activity.binding.customerId.text.toString())
    }

    @Test
    fun phoneNumberHintKeepsTheLastDigitsForAFixedLengthAndRejectsInvalidNumbers() {
        val activity = open("""{"countryCode":"SG"}""")
        waitUntil { activity.binding.countryCodeView.tvCode.text.toString() == "+65" }
        // +6591234567 has 8 digits after +65, matching Singapore's cap of 8, so those last 8
        // digits fill the field.
        handBackHint(activity, "+6591234567")
        assertEquals("91234567", activity.binding.customerId.text.toString())

        // Switches to a country bounded 9 to 10 digits. "+4412" leaves only "12", which is refused
        // with a toast.
        activity.onBottomSheetDismissed(CountryModel("GB", "GB", "+44", 9, 10, null))
        handBackHint(activity, "+4412")
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals("Autofill not working, Please enter your number manually.", ShadowToast.getTextOfLatestToast())
    }
}
