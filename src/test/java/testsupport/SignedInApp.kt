package testsupport

import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.conversation.UserRegistrationViewModel
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import viewmodels.ConversationListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.SessionClearService
import com.google.firebase.messaging.FirebaseMessaging
import io.moquette.broker.Server
import janus.gateway.JanusGateway
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.api.ApiServer
import java.net.ServerSocket
import java.util.Properties

/**
 * The app as its screens find it after sign-in: the REST stand-in and a Moquette broker on 127.0.0.1,
 * [phone] signed in and registered as UserRegistrationActivity does it, and the binders of the services
 * that the screens bind (SessionClearService, and ConversationService, started here as bindService would).
 */
class SignedInApp(val phone: String = "+15550100", janus: JanusGateway? = null,
                  private val signedIn: Boolean = true) : ExternalResource() {
    private val broker = Server()
    val brokerPort = ServerSocket(0).use { it.localPort }
    val server = ApiServer(mqttPort = brokerPort, janus = janus)
    lateinit var app: MyApp
    lateinit var userId: String
    lateinit var conversationService: ConversationService
    lateinit var sessionClear: SessionClearService

    override fun before() {
        broker.startServer(Properties().apply {
            setProperty("host", "127.0.0.1"); setProperty("port", "$brokerPort")
            setProperty("websocket_port", "disabled"); setProperty("persistence_enabled", "false")
            setProperty("allow_anonymous", "true")
        })
        System.setProperty("comm.api.url", server.start())
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).checkActivities(true) // a screen the manifest lacks fails to start, as on a phone
        installDeviceApps(app)
        clearProcessCaches()
        // SplashActivity stores the push token before any sign-in.
        app.fcmStorage.setFcmToken(FirebaseMessaging.getInstance().token.result)
        sessionClear = Robolectric.setupService(SessionClearService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, SessionClearService::class.java),
            ComponentName(app, SessionClearService::class.java), sessionClear.onBind(null)
        )
        if (!signedIn) return // the test signs in through the screens, then calls startConversationService()
        userId = signIn(app, server, phone)
        val registration = UserRegistrationViewModel(app)
        registration.loadPhoneNumberFromIntent(Intent().putExtra("extra.phone.no", phone))
        check(await(registration.startRegistration()) is Resource.Success)
        startConversationService()
    }

    fun startConversationService() {
        conversationService = Robolectric.setupService(ConversationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, ConversationService::class.java),
            ComponentName(app, ConversationService::class.java), conversationService.onBind(Intent())
        )
    }

    override fun after() {
        if (::conversationService.isInitialized) conversationService.onDestroy()
        server.stop()
        broker.stopServer()
        System.clearProperty("comm.api.url")
    }

    /** [contactPhone] signs in at the stand-in as Ann, contact sync has stored them as Ann, and the chat list makes the chat. */
    fun chatWithContact(contactPhone: String): ConversationThread {
        val contactId = signIn(app, server, contactPhone)
        // Her name, as her profile set-up saves it: the app's notification of her messages reads it.
        server.users[contactId]!!.profile.addProperty("full_name", "Ann")
        signIn(app, server, phone)
        val users = app.database.getUserDao()
        val contact = User("Ann", contactId, contactPhone.removePrefix("+")).apply { linkId = contactId; signedUp = 1; hasInContact = 1 }
        contact.id = runBlocking(Dispatchers.IO) { users.insertUser(contact) }
        // The owner's name, as UpdateProfileActivity sets it before the chat list opens.
        val owner = runBlocking(Dispatchers.IO) { users.getOwnerUser()!!.also { it.name = "Me"; users.updateUser(it) } }
        val created = ConversationListViewModel(app).createConversationThread("Ann", null, listOf(owner.id, contact.id))
        return (await(created) as Resource.Success).data
    }
}
