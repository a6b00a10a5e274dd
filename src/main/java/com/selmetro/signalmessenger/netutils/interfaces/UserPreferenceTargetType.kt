/*
 * Lists the kinds of target a user preference can be stored against. Each constant's name becomes
 * a path segment in UserPreferenceService.
 */
package com.selmetro.signalmessenger.netutils.interfaces

enum class UserPreferenceTargetType{
    GROUP,
    USER,
    THREAD,
    DEVICE
}
