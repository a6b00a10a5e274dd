/*
 * Room type converters that store lists of Long or String as JSON text and read them back.
 */
package app.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class JsonListConverter {
    /**
     * Subclassed tokens keep the generic element type at runtime, so Gson reads numbers back as
     * Long rather than Double.
     */
    class LongListToken : TypeToken<List<Long>>()
    class StringListToken : TypeToken<List<String>>()
    class LongListFromJsonToken : TypeToken<List<Long>>()
    class StringListFromJsonToken : TypeToken<List<String>>()

    /**
     * Each conversion builds a new Gson instance; none is shared between calls.
     */
    @TypeConverter
    fun longListToJson(value: List<Long>): String = Gson().toJson(value, LongListToken().type)

    @TypeConverter
    fun stringListToJson(value: List<String?>): String = Gson().toJson(value, StringListToken().type)

    @TypeConverter
    fun jsonToLongList(value: String): List<Long> = Gson().fromJson(value, LongListFromJsonToken().type)

    @TypeConverter
    fun jsonToStringList(value: String): List<String?> = Gson().fromJson(value, StringListFromJsonToken().type)
}
