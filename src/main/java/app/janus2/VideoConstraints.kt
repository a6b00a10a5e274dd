/*
 * Mutable video capture settings; createDefault gives 640×480 at 23 fps on the front camera.
 */
package app.janus2

data class VideoConstraints(
    var width: Int,
    var height: Int,
    var fps: Int,
    var camera: Camera
) {
    companion object {
        fun createDefault(): VideoConstraints {
            return VideoConstraints (
                width = 640,
                height = 480,
                fps = 23,
                camera = Camera.FRONT
            )
        }
    }
}
