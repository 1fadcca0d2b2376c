package app.taltavan

import android.app.Application
import app.taltavan.data.model.CountryModel
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {
        /**
         * The countries of LocalDB, loaded by the login screen and cleared when it closes.
         */
        val countryList: MutableList<CountryModel> = ArrayList()
    }
}
