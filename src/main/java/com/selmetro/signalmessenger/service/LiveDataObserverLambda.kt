/*
 * Detaches the service's receive-count and dismiss observers from their LiveData sources. A null
 * source is skipped.
 */
package com.selmetro.signalmessenger.service

class LiveDataObserverLambda(private val service: ConversationService) {
    fun run() {
        service.receiveCountLiveData()?.removeObserver(service.receiveCountObserver)
        service.unreadCountData?.removeObserver(service.dismissObserver)
    }
}
