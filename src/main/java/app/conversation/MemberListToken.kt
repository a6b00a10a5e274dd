package app.conversation

import ps.a_2

/**
 * A separate type from RecipientListToken, despite the identical supertype.
 */
class MemberListToken : a_2<List<String>>()
