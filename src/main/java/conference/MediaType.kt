/*
 * The kinds of media a conference stream can carry: audio, video or data.
 */
package conference

enum class MediaType { Audio, Video, Data }
