package app.http.util

import javax.net.ssl.SSLSocket
import yb0.c_2
import yb0.d0_2
import yb0.f0_2
import yb0.l_2
import yb0.m_2
import yb0.u_2
import yb0.v_2

public fun addHeaderLine(builder: u_2.a_2, line: String): u_2.a_2 = builder.f(line)

public fun addHeader(builder: u_2.a_2, name: String, value: String): u_2.a_2 =
    builder.g(name, value)

public fun applyConnectionSpec(connectionSpec: l_2, sslSocket: SSLSocket, isSecure: Boolean) {
    connectionSpec.f(sslSocket, isSecure)
}

/**
 * The result is nullable, so callers must handle a null response.
 */
public fun getCachedResponse(cache: c_2, request: d0_2): f0_2? = cache.f(request)

public fun toCookieString(cookie: m_2, forDomain: Boolean): String = cookie.y(forDomain)

/**
 * The result is nullable; callers must handle a null cookie. nowMillis is passed through
 * unchanged.
 */
public fun parseSetCookie(nowMillis: Long, url: v_2, setCookie: String): m_2? = m_2.j.f(nowMillis, url, setCookie)
