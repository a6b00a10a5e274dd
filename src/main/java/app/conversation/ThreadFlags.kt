package app.conversation

/** The open thread's posting flags, as the message list and its holders read them. */
typealias ThreadFlags = ConversationViewModel.ConversationFlags
