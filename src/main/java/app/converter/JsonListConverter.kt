package app.converter

import d5.t2_2
import `is`.e_2
import ps.a_2

class JsonListConverter {
    class LongListToken : a_2<List<Long>>()
    class StringListToken : a_2<List<String>>()
    class LongListFromJsonToken : a_2<List<Long>>()
    class StringListFromJsonToken : a_2<List<String>>()

    /**
     * Each conversion builds a new e_2 instance; none is shared between calls.
     */
    @t2_2
    fun longListToJson(value: List<Long>): String = e_2().E(value, LongListToken().type)

    /**
     * Elements may be null, so lists containing null entries are accepted.
     */
    @t2_2
    fun stringListToJson(value: List<String?>): String = e_2().E(value, StringListToken().type)

    @t2_2
    fun jsonToLongList(value: String): List<Long> = e_2().p(value, LongListFromJsonToken().type)

    @t2_2
    fun jsonToStringList(value: String): List<String?> = e_2().p(value, StringListFromJsonToken().type)
}
