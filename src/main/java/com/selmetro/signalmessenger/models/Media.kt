/*
 * Describes media by its local URI string, MIME type and title.
 */
package com.selmetro.signalmessenger.models

data class Media(var localUri: String, var mimeType: String, var title: String)
