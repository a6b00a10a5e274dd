/*
 * Observes String-keyed audio level maps without acting on them, and compares two levels by band.
 */
package com.selmetro.signalmessenger.call.ui

import androidx.lifecycle.Observer
import app.model.GroupCallProfile

class AudioLevelObserver: Observer<HashMap<String, Int>> {

    fun buildLevelMap(profiles: List<GroupCallProfile>) = HashMap<String, GroupCallProfile>()

    /**
     * Two levels share a band when both are below 1000 or both are at least 1000: 999 and 0 match,
     * but 999 and 1000 don't.
     */
    fun isSameLevelBand(otherLevel: Int, level: Int): Boolean = when
    {
        otherLevel == level -> true
        otherLevel < 1000 && level < 1000 -> true
        otherLevel >= 1000 && level >= 1000 -> true
        else -> false
    }

    override fun onChanged(audioLevelHashMap: HashMap<String, Int>) {}
}
