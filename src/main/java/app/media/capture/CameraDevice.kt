package app.media.capture

/** A camera of the device, by its enumerator name. */
data class CameraDevice(val name: String, val isFront: Boolean, val isBack: Boolean)
