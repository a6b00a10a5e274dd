package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

/**
 * The VR world engine (Unity) on its own, outside a call: its player is the whole screen. Its
 * injection (DaggerAppComponent.injectBlenzyActivity) has nothing to set.
 */
class BlenzyActivity : AppCompatActivity(), IUnityPlayerLifecycleEvents {
    private lateinit var unityPlayer: UnityPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unityPlayer = UnityPlayer(this, this)
        setContentView(unityPlayer)
        unityPlayer.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        unityPlayer.resume()
    }

    override fun onPause() {
        unityPlayer.pause()
        super.onPause()
    }

    override fun onDestroy() {
        unityPlayer.destroy()
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        unityPlayer.windowFocusChanged(hasFocus)
    }

    override fun onUnityPlayerUnloaded() {
        moveTaskToBack(true)
    }

    override fun onUnityPlayerQuitted() {
        finish()
    }
}
