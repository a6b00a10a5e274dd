/*
 * Declares an enum type with exactly two constants, COMM and WEB.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class USER_TYPE {
    /**
     * Declaration order sets the ordinals, so reordering changes COMM=0 and WEB=1.
     */
    COMM, WEB
}
