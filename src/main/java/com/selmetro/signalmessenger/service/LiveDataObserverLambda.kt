package com.selmetro.signalmessenger.service

class LiveDataObserverLambda(private val service: ConversationService) {
    fun run() {
        // Either source may be null; that observer is then skipped.
        ConversationService.receiveCountData(service)?.l(service.receiveCountObserver)
        service.unreadCountData?.l(service.dismissObserver)
    }
}
