package app.transfer

/** The part of a message's attachment that a transfer moves; ALL is the thumbnail, the content and the quote thumbnail. */
enum class FileTransferType {
    ALL, CONTENT, THUMB, QUOTE_THUMB
}
