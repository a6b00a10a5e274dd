/*
 * A listener lambda that ignores both its image view and its checked flag.
 */
package com.selmetro.signalmessenger.call.ui

import com.selmetro.signalmessenger.ui.views.CheckableImageView

val CheckedChangeListener = { _: CheckableImageView, _: Boolean -> }
