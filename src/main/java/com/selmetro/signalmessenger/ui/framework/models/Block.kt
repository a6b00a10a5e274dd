/*
 * Four named block kinds: sending, receiving, editing and dialog.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class Block {
    SENDING_BLOCK,
    RECEIVING_BLOCK,
    EDITING_BLOCK,
    DIALOG_BLOCK
}
