/*
 * ContentJson subtype carrying only a nullable contact name, which is null until set.
 */
package com.selmetro.signalmessenger.ui.framework.models

class ContactContentJson: ContentJson() {
    var contactName: String? = null
}
