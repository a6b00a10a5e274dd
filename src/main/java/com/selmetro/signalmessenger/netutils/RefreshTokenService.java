/*
 * Retrofit interface that sends a body-less POST to auth/refresh and parses the reply as a
 * RefreshTokenResponse.
 */
package com.selmetro.signalmessenger.netutils;

import com.selmetro.signalmessenger.netutils.responses.RefreshTokenResponse;

import retrofit2.Call;

import retrofit2.http.POST;

public interface RefreshTokenService {
    @POST("auth/refresh")
    Call<RefreshTokenResponse> refreshToken();
}
