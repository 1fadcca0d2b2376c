/*
 * Both buttons lead to choose, which runs onMedium with the tapped button's SMS_TYPE and then
 * dismisses; only the WhatsApp button depends on isWhatsAppLogin, and the SMS button is never
 * hidden here.
 */
package app.taltavan.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.taltavan.R
import app.taltavan.common.utils.Constants
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks how the OTP for [countryCode2Digit] is sent: by SMS, or by WhatsApp when [isWhatsAppLogin];
 * the choice is handed to [onMedium] and closes the sheet.
 */
class OtpConfirmationSheet(
    private val isWhatsAppLogin: Boolean,
    private val countryCode2Digit: String,
    private val onMedium: (Constants.SMS_TYPE) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_otp_confirmation, container, false)
        ViewCompat.requireViewById<View>(view, R.id.smsBtn).setOnClickListener { choose(Constants.SMS_TYPE.SMS) }
        val whatsappBtn = ViewCompat.requireViewById<View>(view, R.id.whatsappBtn)
        // Hidden views take no taps, so WHATSAPP cannot be chosen unless isWhatsAppLogin is true.
        whatsappBtn.isVisible = isWhatsAppLogin
        whatsappBtn.setOnClickListener { choose(Constants.SMS_TYPE.WHATSAPP) }
        return view
    }

    private fun choose(medium: Constants.SMS_TYPE) {
        // onMedium runs before dismiss, while the sheet is still attached.
        onMedium(medium)
        dismiss()
    }
}
