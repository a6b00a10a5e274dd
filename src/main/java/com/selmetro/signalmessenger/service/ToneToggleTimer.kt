package com.selmetro.signalmessenger.service

import android.os.CountDownTimer

import kotlin.jvm.internal.Ref

/** Flips the state between 1 and -1 every 5 seconds for 5 minutes and passes it on. */
internal class ToneToggleTimer(
    private val state: Ref.IntRef,
    private val service: ConversationService,
) : CountDownTimer(TIMEOUT_DURATION, TICK_INTERVAL) {

    override fun onTick(millisUntilFinished: Long) {
        // Only 1 becomes -1; any other value, including 0, becomes 1.
        state.element = if (state.element == 1) -1 else 1
        service.getToneController().onToneToggle(state.element)
    }

    /**
     * Nothing is reset; the last toggled value remains.
     */
    override fun onFinish() {}

    private companion object {
        /**
         * 300000 / 5000 gives about 60 toggles before the timer stops.
         */
        const val TIMEOUT_DURATION = 300000L
        const val TICK_INTERVAL = 5000L
    }
}
