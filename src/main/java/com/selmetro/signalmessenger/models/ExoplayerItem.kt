/*
 * Pairs a nullable ExoPlayer instance with a fixed integer position.
 */
package com.selmetro.signalmessenger.models

import com.google.android.exoplayer2.ExoPlayer

data class ExoplayerItem(var exoplayer: ExoPlayer? = null, val position: Int)
