/*
 * Defines MessageData's default cipherType, exposed to Java through class MessageDataKt.
 */
@file:JvmName("MessageDataKt")

package com.selmetro.signalmessenger.netutils.models

const val CIPHER_TYPE_NONE: Int = -999
