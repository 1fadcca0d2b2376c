/*
 * Two Context helpers: a connectivity check through the deprecated activeNetworkInfo, and a short
 * toast.
 */
package app.taltavan.common.utils.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

@Suppress("DEPRECATION")
fun isConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the info is null, which reads as false.
    return cm.activeNetworkInfo?.isConnected == true
}

fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
