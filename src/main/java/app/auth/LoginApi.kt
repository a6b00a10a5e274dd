/*
 * Retrofit POST to /login that takes a LoginRequest body and returns an unexecuted Call for the
 * LoginResponse.
 */
package app.auth

import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.responses.LoginResponse

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {

    @POST("/login")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>

}
