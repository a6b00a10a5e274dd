/*
 * Exposes several okhttp3.internal helpers as public functions of this package, each forwarding
 * its arguments unchanged: lenient header adding, applying a ConnectionSpec to an SSLSocket,
 * reading the cache, and formatting and parsing cookies.
 */
package app.http.util

import javax.net.ssl.SSLSocket
import okhttp3.Cache
import okhttp3.Request
import okhttp3.Response
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl

public fun addHeaderLine(builder: Headers.Builder, line: String): Headers.Builder = okhttp3.internal.addHeaderLenient(builder, line)

public fun addHeader(builder: Headers.Builder, name: String, value: String): Headers.Builder =
    okhttp3.internal.addHeaderLenient(builder, name, value)

public fun applyConnectionSpec(connectionSpec: ConnectionSpec, sslSocket: SSLSocket, isSecure: Boolean) {
    okhttp3.internal.applyConnectionSpec(connectionSpec, sslSocket, isSecure)
}

public fun getCachedResponse(cache: Cache, request: Request): Response? = okhttp3.internal.cacheGet(cache, request)

public fun toCookieString(cookie: Cookie, forDomain: Boolean): String = okhttp3.internal.cookieToString(cookie, forDomain)

/**
 * Returns whatever parseCookie returns, null included, for a Set-Cookie value received at
 * nowMillis from url.
 */
public fun parseSetCookie(nowMillis: Long, url: HttpUrl, setCookie: String): Cookie? = okhttp3.internal.parseCookie(nowMillis, url, setCookie)
