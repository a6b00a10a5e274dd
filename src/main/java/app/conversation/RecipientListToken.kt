package app.conversation

import ps.a_2

/**
 * Empty subclass whose only role is fixing the type argument.
 */
class RecipientListToken : a_2<List<String>>()
