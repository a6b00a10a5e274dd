/*
 * Gson type token that captures List<String> for generic deserialization.
 */
package app.conversation

import com.google.gson.reflect.TypeToken

class StringListTokenA : TypeToken<List<String>>()
