/*
 * Retrofit contract for SMS login, OTP verification and resend, nonce requests, logout from one or
 * all sessions, profile registration and fetching server configuration. Methods that return
 * Response hand back the HTTP status and error body for the caller to inspect. Methods that return
 * a bare model are parsed directly, and Retrofit throws for any non-2xx reply.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.RegisterInfoRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import com.selmetro.signalmessenger.netutils.responses.ConfigSuccess
import com.selmetro.signalmessenger.netutils.responses.LoginResponse
import com.selmetro.signalmessenger.netutils.responses.NonceResponse
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.netutils.responses.VerifyResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthService {

    @POST("auth/login-sms")
    suspend fun login(@Body loginRequest: LoginRequest): Response<LoginResponse>

    @POST("auth/verify-sms")
    suspend fun verify(@Body verifyRequest: VerifyRequest): Response<VerifyResponse>

    /**
     * Defaults to an empty Object so the POST still carries a JSON body; the reply is read as a
     * plain string map.
     */
    @POST("auth/resend-otp")
    suspend fun resendOtp(@Body body: Any = Object()): HashMap<String, String>

    @POST("auth/nonce")
    suspend fun nonce(@Body nonceRequest: NonceRequest): Response<NonceResponse>

    @POST("auth/logout")
    suspend fun logout(): Response<Void>

    @POST("auth/logout-all")
    suspend fun logoutAll(): Response<Void>





    /**
     * Same endpoint as registerInfoSuspended, but returns a Call that the caller must enqueue or
     * execute itself.
     */
    @POST("user/register-info")
    fun registerInfo(@Body registerInfoRequest: RegisterInfoRequest): Call<UserDetailsResponse>

    @POST("user/register-info")
    suspend fun registerInfoSuspended(@Body registerInfoRequest: RegisterInfoRequest): UserDetailsResponse


    @GET("v2/config/")
    suspend fun getConfiguration(): SucceedResponse<ConfigSuccess>


}
