package app.taltavan.common.utils

object Constants {

    /**
     * How the OTP is sent.
     */
    enum class SMS_TYPE {
        SMS, WHATSAPP
    }
}
