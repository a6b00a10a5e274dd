/*
 * Holds one account email row, with selection and add-button flags.
 */
package com.selmetro.signalmessenger.backup.model

data class BackupGoogleAccount(
    var email: String,
    var selected: Boolean = false,
    var isAddButton: Boolean = false
)
