package helpers

import android.content.Context
import app.backup.showShortToast

/** The two-argument form that the VR call screen calls; the toast is app.backup's. */
fun showShortToast(context: Context, message: String) = context.showShortToast(message)
