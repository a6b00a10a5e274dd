/*
 * Gson TypeToken subclass that keeps the List<String> type available at runtime for
 * deserialization.
 */
package app.conversation

import com.google.gson.reflect.TypeToken

class MemberListToken : TypeToken<List<String>>()
