package app.link

/** Told of a tap on a link; answers whether it handled the tap. */
fun interface LinkClickListener {
    fun onLinkClick(url: String): Boolean
}
