package app.http.util

import javax.net.ssl.SSLSocket
import okhttp3.Cache
import okhttp3.Request
import okhttp3.Response
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl

public fun addHeaderLine(builder: Headers.Builder, line: String): Headers.Builder = builder.f(line)

public fun addHeader(builder: Headers.Builder, name: String, value: String): Headers.Builder =
    builder.g(name, value)

public fun applyConnectionSpec(connectionSpec: ConnectionSpec, sslSocket: SSLSocket, isSecure: Boolean) {
    connectionSpec.f(sslSocket, isSecure)
}

/**
 * The result is nullable, so callers must handle a null response.
 */
public fun getCachedResponse(cache: Cache, request: Request): Response? = cache.f(request)

public fun toCookieString(cookie: Cookie, forDomain: Boolean): String = cookie.y(forDomain)

/**
 * The result is nullable; callers must handle a null cookie. nowMillis is passed through
 * unchanged.
 */
public fun parseSetCookie(nowMillis: Long, url: HttpUrl, setCookie: String): Cookie? = Cookie.j.f(nowMillis, url, setCookie)
