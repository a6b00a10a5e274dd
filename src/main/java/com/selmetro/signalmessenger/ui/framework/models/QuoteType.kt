/*
 * The kinds of quote a QuoteJson records, parcelled by constant name.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class QuoteType {
    Edited,
    Deleted,
    Replied,
    Forwarded
}
