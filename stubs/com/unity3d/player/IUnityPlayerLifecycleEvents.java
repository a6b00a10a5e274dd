// Stand-in for Unity's com.unity3d.player.IUnityPlayerLifecycleEvents (the Unity engine that
// hosts the VR world is not rebuilt): how the player tells its host activity it was unloaded or quit.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
