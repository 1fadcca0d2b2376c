/*
 * Identifies the user to the TikTok SDK by external id and optional email.
 */
package app.taltavan.common.utils.helper_functions

import com.tiktok.TikTokBusinessSdk

object TiktokAnalyticsHelper {

    fun setTikTokIdentity(externalId: String, email: String?) {
        TikTokBusinessSdk.identify(externalId, null, null, email)
    }
}
