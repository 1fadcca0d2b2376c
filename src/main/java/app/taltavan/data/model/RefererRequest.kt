package app.taltavan.data.model

import android.content.Context
import app.taltavan.common.utils.sharedpref.SharedPref
import com.google.gson.Gson

/**
 * The install attribution, stored as JSON under REFERER_REQUEST and sent with every login.
 */
data class RefererRequest(
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null
) {
    companion object {
        fun getAttributionModelFromJson(context: Context): RefererRequest? = try {
            Gson().fromJson(SharedPref.getString(context, "REFERER_REQUEST"), RefererRequest::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
