/*
 * A Gson TypeToken subclass that captures the generic List<String> type for deserialization.
 */
package app.conversation

import com.google.gson.reflect.TypeToken

internal class StringListTypeB : TypeToken<List<String>>()
