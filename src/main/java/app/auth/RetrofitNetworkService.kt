/*
 * Builds one Retrofit instance with Gson conversion over an OkHttp client. The client sends every
 * request through a token authenticator and then a body-level logger. Callers get service proxies
 * from this instance through createService.
 */
package app.auth

import com.selmetro.signalmessenger.netutils.RefreshTokenService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

import okhttp3.logging.HttpLoggingInterceptor

/**
 * network service : rest api
 */

class RetrofitNetworkService(storage: PreferenceStorage) : NetworkService {

    companion object {

        /**
         * When the system property comm.api.url is set, it overrides the default base URL.
         */
        fun getBaseUrl(): String = System.getProperty("comm.api.url", "https://api.messenger.example/boing/")

        fun getWebBaseUrl() = "https://web.messenger.example/"

    }

    private lateinit var retrofit: Retrofit

    init {

        /** build http client */
        val builder = HttpLoggingInterceptor(NetworkLogger())
        builder.setLevel(HttpLoggingInterceptor.Level.BODY)
        val tokenAuth = TokenAuthenticator(storage)
        val client: okhttp3.OkHttpClient = okhttp3.OkHttpClient.Builder()
                .addInterceptor(tokenAuth)
                .addInterceptor(builder)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .baseUrl(getBaseUrl())
            .build()

        // The authenticator's refresh service comes from this same Retrofit, so refresh calls pass
        // through the same client and its interceptors. It can only be assigned once the Retrofit
        // instance exists.
        tokenAuth.refreshService = retrofit.create(RefreshTokenService::class.java)
    }

    override fun createService(serviceClass: Class<out Any>): Any = retrofit.create(serviceClass)
}
