package app.ui

import injection.AbstractCallActivity

/**
 * The VR world engine (Unity) on its own, outside a call: AbstractCallActivity's player is the
 * whole screen. Its injection (DaggerAppComponent.injectBlenzyActivity) has nothing to set.
 */
class BlenzyActivity : AbstractCallActivity()
