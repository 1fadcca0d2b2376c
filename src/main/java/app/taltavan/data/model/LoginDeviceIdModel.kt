/*
 * Request body of both device-id login calls; only the referrer may be null.
 */
package app.taltavan.data.model

data class LoginDeviceIdModel(
    val deviceId: String,
    val gcmId: String,
    val gcmCode: String,
    val requestId: String,
    val refererRequest: RefererRequest?
)
