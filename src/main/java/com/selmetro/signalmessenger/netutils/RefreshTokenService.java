package com.selmetro.signalmessenger.netutils;

import com.selmetro.signalmessenger.netutils.responses.RefreshTokenResponse;

import dr0.b_2;

import fr0.o_2;

/**
 * Takes no arguments; the "auth/refresh" path is all that this call declares.
 */
public interface RefreshTokenService {
    @o_2("auth/refresh")
    b_2<RefreshTokenResponse> refreshToken();
}
