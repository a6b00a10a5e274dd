package app.auth

import com.selmetro.signalmessenger.netutils.RefreshTokenService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

import oc0.a_2

/**
 * network service : rest api
 */

class RetrofitNetworkService(storage: PreferenceStorage) : NetworkService {

    companion object {

        fun getBaseUrl() = "https://api.messenger.example/boing/"

        fun getWebBaseUrl() = "https://web.messenger.example/"

    }

    private lateinit var retrofit: Retrofit

    init {

        /** build http client */
        val builder = a_2(NetworkLogger())
        // Full request and response bodies go through NetworkLogger.
        builder.e(a_2.a_3.BODY)
        val tokenAuth = TokenAuthenticator(storage)
        val client: okhttp3.OkHttpClient = okhttp3.OkHttpClient(
            okhttp3.OkHttpClient.Builder()
                .c(tokenAuth)
                .j0(60, TimeUnit.SECONDS)
        )

        retrofit = Retrofit.Builder()
            .j(client)
            .b(er0.a_2.f())
            .c(getBaseUrl())
            .f()

        // Assigned after the build because the authenticator needs a service from this same
        // instance; it is unset until here.
        tokenAuth.refreshService = retrofit.g(RefreshTokenService::class.java)
    }

    override fun createService(serviceClass: Class<out Any>): Any = retrofit.g(serviceClass)
}
