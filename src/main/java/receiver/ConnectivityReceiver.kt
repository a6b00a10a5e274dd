/*
 * A broadcast receiver that, on each broadcast, tells an optional listener whether the active
 * network uses a Wi-Fi, cellular or Ethernet transport. On API 23 and later the check reads
 * NetworkCapabilities, and on earlier releases it reads the older network type.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class ConnectivityReceiver(private val listener: ConnectivityListener?) : BroadcastReceiver() {
    fun interface ConnectivityListener {
        fun onConnectivityChanged(hasUsableTransport: Boolean)
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Returns false when the connectivity service, the active network or its capabilities are
     * unavailable. Before API 23 only the Wi-Fi and mobile types count.
     */
    fun hasUsableTransport(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm
                ?.getNetworkCapabilities(cm.activeNetwork)
                ?.let { capabilities ->
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
        } else {
            cm?.activeNetworkInfo?.let { networkInfo ->
                @Suppress("DEPRECATION")
                networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                    networkInfo.type == ConnectivityManager.TYPE_MOBILE
            } ?: false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The listener gets the transport result, not the connected state from isNetworkConnected.
        listener?.onConnectivityChanged(hasUsableTransport(context!!))
    }
}
