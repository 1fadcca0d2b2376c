/*
 * Answer of sendGcmCode: the id of the login-code request, empty by default.
 */
package app.taltavan.data.model

data class OtpModelV1(val requestId: String = "")
