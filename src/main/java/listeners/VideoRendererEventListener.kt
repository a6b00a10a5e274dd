package listeners

/** Told by CommVideoRenderer when its video track's frames start and stop being rendered. */
interface VideoRendererEventListener {
    fun onRenderingStarted()
    fun onRenderingStopped()
}
