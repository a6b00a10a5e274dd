/*
 * Closes the progress dialog held in the shared reference; nothing happens while it holds null.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.app.ProgressDialog

import kotlin.jvm.internal.Ref

/**
 * Dismiss downloading file progress dialog.
 */

fun dismissDownloadDialog(progressDialog: Ref.ObjectRef<ProgressDialog?>) {
    progressDialog.element?.dismiss()
}
