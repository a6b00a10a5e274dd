package app.rendition.policy

/** The format in which an image request is loaded. */
enum class ImageFormat {
    WEBP, GIF
}
