/*
 * Builds a progress dialog, stores it in the shared reference so a later dismiss call can close
 * it, and shows it.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.app.ProgressDialog

import kotlin.jvm.internal.Ref

/**
 * Show downloading file progress dialog.
 */

internal fun FileApp.showDownloadDialog(progressDialog: Ref.ObjectRef<ProgressDialog?>) {
    // Throws when context is null.
    progressDialog.element = ProgressDialog(context!!)
    progressDialog.element?.setMessage("Downloading...")
    progressDialog.element?.show()
}
