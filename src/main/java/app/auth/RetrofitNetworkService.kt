package app.auth

import com.selmetro.signalmessenger.netutils.RefreshTokenService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService

import dr0.b0_2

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

    private lateinit var retrofit: b0_2

    init {

        /** build http client */
        val builder = a_2(NetworkLogger())
        // Full request and response bodies go through NetworkLogger.
        builder.e(a_2.a_3.BODY)
        val tokenAuth = TokenAuthenticator(storage)
        val client: yb0.b0_2 = yb0.b0_2(
            yb0.b0_2.a_2()
                .c(tokenAuth)
                .j0(60, TimeUnit.SECONDS)
        )

        retrofit = b0_2.b_2()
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
