/*
 * Which source a stream captures: front, back, another camera, or the screen.
 */
package app.janus2

enum class Camera { FRONT, BACK, OTHER, SCREEN_SHARE }
