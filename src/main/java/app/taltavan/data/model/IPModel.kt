/*
 * A country code that may be absent, null by default.
 */
package app.taltavan.data.model

data class IPModel(val countryCode: String? = null)
