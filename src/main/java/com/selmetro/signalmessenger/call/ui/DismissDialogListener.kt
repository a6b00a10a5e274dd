/*
 * A lambda that dismisses whatever DialogInterface it receives.
 */
package com.selmetro.signalmessenger.call.ui

import android.content.DialogInterface

val DismissDialogListener = { dialog: DialogInterface -> dialog.dismiss() }
