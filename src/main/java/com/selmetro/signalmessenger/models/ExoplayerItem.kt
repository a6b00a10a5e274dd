package com.selmetro.signalmessenger.models

import sf.e0_2

/**
 * Only position is required; exoplayer starts null until assigned.
 */
data class ExoplayerItem(var exoplayer: e0_2? = null, val position: Int)
