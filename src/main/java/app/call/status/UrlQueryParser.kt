package app.call.status

import java.net.URL
import java.net.URLDecoder

/**
 * Splits a URL's query into its parameters: each name with its values in the order given
 * ("?code=1&code=2" gives code -> [1, 2]); a name without "=" gets an empty value.
 */
object UrlQueryParser {
    fun parse(url: URL): Map<String, List<String>> {
        val params = LinkedHashMap<String, MutableList<String>>()
        val query = url.query ?: return params
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val name = URLDecoder.decode(if (index < 0) pair else pair.substring(0, index), "UTF-8")
            val value = if (index < 0) "" else URLDecoder.decode(pair.substring(index + 1), "UTF-8")
            params.getOrPut(name) { ArrayList() }.add(value)
        }
        return params
    }
}
