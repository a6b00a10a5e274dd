/*
 * Four states, Pending, Started, Done and Cancelled, declared in that order.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class FileAsyncStatus {
    Pending,
    Started,
    Done,
    Cancelled
}
