/*
 * Parcelable id and display-name pair, so it can go in a Bundle.
 */
package com.selmetro.signalmessenger.netutils.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MentionUser(val id: String, val name: String) : Parcelable
