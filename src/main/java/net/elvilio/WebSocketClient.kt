/*
 * Wraps a Centrifuge client so a ProgressView sees connection changes and channel publications.
 * connect() opens a connection to the configured url with the token, and subscribe() and
 * unsubscribe() manage channel subscriptions on it. Two listeners forward events: client state
 * changes go to showConnecting, showConnected and showDisconnected, and each publication's bytes
 * reach showMessage as UTF-8 text. connect() must run before subscribe() or either disconnect
 * call, because those dereference the connection with !!.
 */
package net.elvilio

import app.ui.ProgressView
import io.github.centrifugal.centrifuge.EventListener as ClientEventListener
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectingEvent
import io.github.centrifugal.centrifuge.Options as ConnectionOptions
import io.github.centrifugal.centrifuge.ClientState as ConnectionState
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.JoinEvent
import io.github.centrifugal.centrifuge.LeaveEvent
import io.github.centrifugal.centrifuge.MessageEvent
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.SubscribingEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.DuplicateSubscriptionException as SubscriptionException
import io.github.centrifugal.centrifuge.UnsubscribedEvent
import io.github.centrifugal.centrifuge.Client as WebSocketConnection

class WebSocketClient(webSocketUrl: String, token: String, webSocketCallback: ProgressView) {

    /**
     * Null until connect() first runs. It is replaced by a new client each time connect() finds it
     * neither connected nor connecting.
     */
    var connection: WebSocketConnection? = null
    var url: String
    var token: String
    private val logTag: String
    val callback: ProgressView

    init {
        this.url = webSocketUrl
        this.token = token
        this.callback = webSocketCallback
        this.logTag = "WebSocketClientConfig"
    }

    fun connect() {
        val wsConnOpts = ConnectionOptions()
        wsConnOpts.token = token
        val envUrl = "$url/connection/websocket"
        // A null connection passes this check too, since both safe calls give null, so the first
        // call creates the client. A connection in any other state is replaced rather than
        // reconnected.
        if (this.connection?.state != ConnectionState.CONNECTED
            && this.connection?.state != ConnectionState.CONNECTING) {
            this.connection = WebSocketConnection(envUrl, wsConnOpts, clientListener)
            connection?.connect()
        }
    }

    fun disconnect() {
        try {
            connection!!.disconnect()
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
        }
    }

    fun disconnectAndWait() {
        try {
            // Waits at most 5000 ms while the client shuts down. An interrupt is only printed.
            connection!!.close(5000)
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
        }
    }

    /**
     * Subscribe Allows Both New Subscriptions AND Re-Subscribing to pre-existing (cached) subscriptions.
     */
    @Throws(SubscriptionException::class)
    fun subscribe(channel: String) {
        //Check For An Existing Subscription...
        var subscription: Subscription? = connection?.getSubscription(channel)

        // With no subscription for the channel, a new one is registered with subscriptionListener
        // and started. Subscribing to a channel that is already registered is handled by the
        // branch below instead.
        if (subscription == null) {
            subscription = connection!!.newSubscription(channel, subscriptionListener)
            subscription.subscribe()
        } else {
            // Existing Subscription Found
            if (subscription.state?.name == "UNSUBSCRIBED") {
                // Re-Subscribe
                subscription.subscribe()
            }
        }
    }

    /**
     * Unsubscribes from the channel if a subscription for it exists.
     */
    fun unsubscribe(channel: String) {
        val subscription: Subscription? = connection?.getSubscription(channel)
        subscription?.unsubscribe()
    }

    /**
     * Only connecting, connected and disconnected events reach the callback. Errors and server
     * messages are ignored.
     */
    val clientListener: ClientEventListener = object : ClientEventListener() {
        override fun onConnecting(client: WebSocketConnection, event: ConnectingEvent) {
            callback.showConnecting()
        }

        override fun onConnected(client: WebSocketConnection, event: ConnectedEvent) {
            callback.showConnected()
        }

        override fun onError(client: WebSocketConnection, event: ErrorEvent) {
        }

        override fun onDisconnected(client: WebSocketConnection, event: DisconnectedEvent) {
            callback.showDisconnected()
        }

        override fun onMessage(client: WebSocketConnection, event: MessageEvent) {
        }
    }

    /**
     * Only publications are acted on, and the other subscription events do nothing.
     */
    private val subscriptionListener: SubscriptionEventListener = object : SubscriptionEventListener() {
        override fun onSubscribing(sub: Subscription, event: SubscribingEvent) {
        }

        override fun onPublication(sub: Subscription, event: PublicationEvent) {
            // Publication data arrives as raw bytes and is decoded as UTF-8 before display.
            val message = String(event.data, Charsets.UTF_8)
            callback.showMessage(message)
        }

        override fun onJoin(sub: Subscription, event: JoinEvent) {
        }

        override fun onLeave(sub: Subscription, event: LeaveEvent) {
        }

        override fun onUnsubscribed(sub: Subscription, event: UnsubscribedEvent) {
        }
    }

}
