/*
 * Six message delivery states, declared from Cached through Read, then None.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class DispatchState {
    Cached,
    Pending,
    Transit,
    Delivered,
    Read,
    None
}
