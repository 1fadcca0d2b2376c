/*
 * Bottom sheet listing App.countryList. onCreateView takes a copy of the shared list, so rows and
 * tapped positions stay matched even if the list changes while the sheet is open; a tap passes
 * that country to the listener from setListener, then dismisses.
 */
package app.taltavan.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.view.ViewCompat
import app.taltavan.App
import app.taltavan.R
import app.taltavan.data.model.CountryModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the countries; a pick is handed to the listener and closes the sheet.
 */
class CountrySelectionBottomSheet : BottomSheetDialogFragment() {

    interface BottomSheetDialogListener {
        fun onBottomSheetDismissed(country: CountryModel)
    }

    /**
     * A plain field, so it is null until setListener runs and is lost if the fragment is
     * recreated; a tap with no listener only dismisses.
     */
    private var listener: BottomSheetDialogListener? = null

    fun setListener(listener: BottomSheetDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_country_selection, container, false)
        val countries = App.countryList.toList()
        val listView = ViewCompat.requireViewById<ListView>(view, R.id.countryList)
        // Each row reads name (dialingCode), e.g. Alpha (+1); an empty list shows no rows.
        listView.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            countries.map { "${it.name} (${it.dialingCode})" }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            listener?.onBottomSheetDismissed(countries[position])
            dismiss()
        }
        return view
    }

    companion object {
        fun newInstance() = CountrySelectionBottomSheet()
    }
}
