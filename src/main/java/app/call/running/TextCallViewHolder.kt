/*
 * Renders a header row of the call list, showing the item's headerText as given; it is used when
 * itemType is 1.
 */
package app.call.running

import app.call.event.RallaVioInfo

import app.ui.binding.RallaVioHeaderBinding

class TextCallViewHolder(
    private val binding: RallaVioHeaderBinding,
) : RallaVioViewHolder(binding.root) {

    override fun bind(rallaVioInfo: RallaVioInfo) {
        // Set the header text
        binding.rallaVioHeaderTextView.text = rallaVioInfo.headerText
    }
}
