package app.shape

/** The radius of each corner of a rounded rectangle, in pixels. */
data class CornerRadii(
    var topLeft: Float,
    var topRight: Float,
    var bottomRight: Float,
    var bottomLeft: Float
)
