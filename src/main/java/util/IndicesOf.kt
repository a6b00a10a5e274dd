package util

/** Start index of every occurrence of [text], overlapping ones included; none for empty text. */
fun String.indicesOf(text: String): List<Int> {
    val indices = ArrayList<Int>()
    if (text.isEmpty()) return indices
    var index = indexOf(text)
    while (index >= 0) {
        indices.add(index)
        index = indexOf(text, index + 1)
    }
    return indices
}
