package com.selmetro.signalmessenger.application

import android.app.Application
import app.auth.PreferenceStorage
import app.auth.RetrofitNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService

/**
 * The Application named in the manifest. It holds the app-wide components that screens and
 * services reach through `(application as MyApp)`.
 */
class MyApp : Application() {

    val persistenceStorage: PreferenceStorage by lazy { PreferenceStorage(this) }

    val networkService: NetworkService by lazy { RetrofitNetworkService(persistenceStorage) }
}
