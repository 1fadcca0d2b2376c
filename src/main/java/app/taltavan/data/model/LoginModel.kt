/*
 * Mutable body of validateWithTrueCaller and validateWithGoogle; every field starts null.
 */
package app.taltavan.data.model

data class LoginModel(
    var payload: String? = null,
    var gcmId: String? = null,
    var refererRequest: RefererRequest? = null,
    var algorithm: String? = null,
    var signature: String? = null
)
