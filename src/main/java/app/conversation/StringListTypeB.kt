package app.conversation

import ps.a_2

/**
 * Fixes the type argument to List<String> and adds no members.
 */
internal class StringListTypeB : a_2<List<String>>()
