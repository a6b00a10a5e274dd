/*
 * Subscribes the service's own observers to its live data without any lifecycle owner.
 */
package com.selmetro.signalmessenger.service

/** Registers observers on liveData. */
internal class ObserverRegistrar(private val service: ConversationService) {
    fun register() {
        // A null live data source is skipped by the safe call.
        service.receiveCountLiveData()?.observeForever(service.receiveCountObserver)
        service.unreadCountData?.observeForever(service.dismissObserver)
    }
}
