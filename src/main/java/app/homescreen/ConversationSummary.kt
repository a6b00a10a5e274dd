package app.homescreen

/** An item of a conversation's details list that waits to be shown. */
class ConversationSummary
