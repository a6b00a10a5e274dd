/*
 * A singleton function object that returns a new Gson JsonParser each time it is invoked.
 */
package app.conversation

import com.google.gson.JsonParser

internal object EntityFactory : () -> JsonParser {
	override fun invoke(): JsonParser {
		return JsonParser()
	}
}
