/*
 * Gson TypeToken carrying List<String> so its element type survives erasure for parsing.
 */
package app.conversation

import com.google.gson.reflect.TypeToken

class RecipientListToken : TypeToken<List<String>>()
