package app.converter

import androidx.room.TypeConverter
import `is`.e_2
import com.google.gson.reflect.TypeToken

class JsonListConverter {
    class LongListToken : TypeToken<List<Long>>()
    class StringListToken : TypeToken<List<String>>()
    class LongListFromJsonToken : TypeToken<List<Long>>()
    class StringListFromJsonToken : TypeToken<List<String>>()

    /**
     * Each conversion builds a new e_2 instance; none is shared between calls.
     */
    @TypeConverter
    fun longListToJson(value: List<Long>): String = e_2().E(value, LongListToken().type)

    /**
     * Elements may be null, so lists containing null entries are accepted.
     */
    @TypeConverter
    fun stringListToJson(value: List<String?>): String = e_2().E(value, StringListToken().type)

    @TypeConverter
    fun jsonToLongList(value: String): List<Long> = e_2().p(value, LongListFromJsonToken().type)

    @TypeConverter
    fun jsonToStringList(value: String): List<String?> = e_2().p(value, StringListFromJsonToken().type)
}
