package app.taltavan.service

import android.content.Context
import androidx.core.content.ContextCompat
import app.taltavan.R
import app.taltavan.common.utils.sharedpref.SharedPref
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {

    /**
     * The backend's address is the stored BASE_URL, else the backend_url resource. Answers are
     * handed back on the main thread.
     */
    fun getLoginService(context: Context): ApiService {
        val baseUrl = SharedPref.getString(context, "BASE_URL") ?: context.getString(R.string.backend_url)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .build()
            .create(ApiService::class.java)
    }
}
