package app.conversation

import ps.a_2

/**
 * Same declaration as StringListTokenB. Only the class itself differs.
 */
class StringListTokenA : a_2<List<String>>()
