package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Success response carrying file paths; the list type is declared non-null.
 */
data class Success(
    @c_2("file_paths")
    val filePaths: List<String>
)
