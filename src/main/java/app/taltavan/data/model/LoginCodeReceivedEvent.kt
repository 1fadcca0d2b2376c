package app.taltavan.data.model

/**
 * Posted on the RxBus when a login code arrives by push.
 */
data class LoginCodeReceivedEvent(val requestId: String, val gcmCode: String)
