/*
 * Runs account registration for one phone number. The number is read from an intent first, and
 * backups for it can optionally be restored. Registration then generates Signal session keys and
 * sends them, with the FCM token and a random registration id, to the auth service. The owner User
 * is built from the reply, MQTT credentials and server config are stored, the user is saved and
 * the server's latest message sequence is recorded. All work runs on ioCoroutineScope and reports
 * back through posted LiveData.
 */
package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.BackupService
import app.backup.DataHelper
import app.backup3.MqttConfigInfo
import app.backup3.PreferenceStore
import app.call.status.ErrorLogger
import app.calls2.UserRepository
import app.config.ConfigRepository
import app.logging.FileLogger
import app.prefs.MessageSequenceStore
import app.signal.SessionManager
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.MessageRoutingService
import com.selmetro.signalmessenger.netutils.requests.RegisterInfoRequest
import com.selmetro.signalmessenger.netutils.responses.MqttServerConfiguration
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch
import org.whispersystems.libsignal.SignalProtocolAddress
import java.util.Random

class UserRegistrationViewModel(private val application: Application) :
    BaseAndroidViewModel(application) {

    companion object {
        const val TAG = "UserRegistrationViewMod"
    }

    /**
     * Set only by loadPhoneNumberFromIntent. Restore, isPhoneNumberValid and startRegistration all
     * read it, and reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var userPhoneNumber: String

    private val authService: AuthService =
        networkService.createService(AuthService::class.java) as AuthService
    /**
     * Starts false and becomes true only after the backup folder scan finishes.
     */
    private val registeredStateData = MutableLiveData(false)
    private val registrationResultData = MutableLiveData<Resource<Int>>()
    val registrationResult: LiveData<Resource<Int>>
        get() = registrationResultData
    /**
     * Drawn once per ViewModel, in 0 until Int.MAX_VALUE. The same value serves as the protocol
     * address device id, the request's last field, the stored device id and user.device_id, so
     * repeated startRegistration calls reuse it.
     */
    private val registrationId = Random().nextInt(Int.MAX_VALUE)

    /**
     * Lazy, so the repository is first built inside the registration coroutine. accountManager
     * below is built eagerly at construction.
     */
    private val dataRepository: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }
    private val protocolStore: ConfigRepository by lazy {
        ConfigRepository(application as MyApp)
    }
    private val accountManager: BackupService = BackupService(application as MyApp)

    private val messageRoutingService: MessageRoutingService by lazy {
        networkService.createService(MessageRoutingService::class.java) as MessageRoutingService
    }


    /**
     * Leaves the number unset when the intent is null or lacks the extra. An extra that is present
     * but not a String yields null, and the !! then throws.
     */
    fun loadPhoneNumberFromIntent(intent: Intent?) {
        if (intent != null)
            if (intent.hasExtra("extra.phone.no")) {
                userPhoneNumber = intent.getStringExtra("extra.phone.no")!!
            }
    }

    fun getRegisteredState(): LiveData<Boolean> {
        return registeredStateData
    }


    /**
     * Yields null when no config is fetched or it has no mqtt section.
     */
    private suspend fun fetchMqttConfig(): MqttServerConfiguration? {
        val config = protocolStore.fetchConfig()
        return config?.mqtt
    }

    /**
     * Restores the backups found for the phone number, then reports the registered state so the
     * screen goes on to register.
     */
    fun restoreTextMessagesBackup() {
        // postValue is used because this runs off the main thread.
        ioCoroutineScope.launch {
            accountManager.scanBackupFolder(userPhoneNumber)
            registeredStateData.postValue(true)
        }
    }

    /**
     * Returns true only when backup files exist for the number; the number's format is not
     * checked.
     */
    fun isPhoneNumberValid(): Boolean {
        return accountManager.hasBackupFiles(userPhoneNumber)
    }

    fun resetState() {

    }

    /**
     * Reads the session's key material, so generateKeys must already have run. The session's own
     * registrationId and the passed registrationId both go into the request.
     */
    private suspend fun sendRegistrationInfo(session:SessionManager, token:String,registrationId: Int): UserDetailsResponse {

        val identityKey = session.getIdentityKey()
        val preKeyBundle = session.getPreKeyBundle()

        val request = RegisterInfoRequest(
            session.registrationId,
            identityKey,
            session.signedPreKeyId,
            session.signedPreKey(),
            session.getSignature(),
            session.getPreKeys(), "", token, registrationId)
        return authService.registerInfoSuspended(request)
    }
    /**
     * Each call returns a new LiveData that later receives either Success with the saved user or
     * Failure with a generic message.
     */
    fun startRegistration(): LiveData<Resource<User>> {
        val userData = MutableLiveData<Resource<User>>()
        ioCoroutineScope.launch {
            try {
                val signalProtocolAddress = SignalProtocolAddress(userPhoneNumber, registrationId)
                val sessionManager = (application as MyApp).getOrCreateSession(signalProtocolAddress)

                // Must come before sendRegistrationInfo, which reads the generated keys.
                sessionManager.generateKeys()

                val token = application.fcmStorage.fcmToken
                val registrationResponse = sendRegistrationInfo(sessionManager, token, registrationId)


                val fcmStore = fcmStorage
                // Cleared only after the server replied. The catch sets it back to true, so a
                // failure at any later step also leaves the token update pending.
                fcmStore.setTokenUpdatePending(false)
                storage.setDeviceId(registrationId)

                val user = User(registrationResponse.fullName, registrationResponse.userId, registrationResponse.phone,
                    registrationResponse.email, registrationResponse.photo)
                user.userAnnouncement = registrationResponse.userAnnouncement
                user.linkId = registrationResponse.linkId
                user.device_id = registrationId
                user.owner = true
                user.serverName = registrationResponse.fullName

                DataHelper.applySessionKeys(user, sessionManager)
                user.profileVideoList = registrationResponse.profileVideos

                // Any null MQTT field throws here, after the device id has already been stored,
                // and the error ends in the catch.
                val info = MqttConfigInfo(
                    registrationResponse.mqttNonPersistentClient!!,
                    registrationResponse.mqttPersistentClient!!,
                    registrationResponse.mqttUserName!!,
                    registrationResponse.mqttPassword!!
                )

                // Credentials are always stored, but the server config is stored only when it was
                // fetched.
                val mqttServerConfiguration = fetchMqttConfig()
                PreferenceStore(application).apply {
                    setMqttConfig(info)
                    if (mqttServerConfiguration != null)
                        setMqttServerConfig(mqttServerConfiguration)
                }

                // The user is saved before the sequence request, so a failure there posts Failure
                // while the user stays saved.
                dataRepository.saveUser(user)

                // Latest sequence id of the MQTT server
                val serverMessageSequenceResponse =
                    messageRoutingService.getServerMessageSequence("0")

                MessageSequenceStore().setSequence(
                    application,
                    serverMessageSequenceResponse.response.sequenceId
                )


                userData.postValue(Resource.Success(user))
            } catch (e: Exception) {
                fcmStorage.setTokenUpdatePending(true)
                e.printStackTrace()
                userData.postValue(Resource.Failure(Exception("Something went wrong")))
                ErrorLogger.logException(FileLogger.Companion, e)
            }
        }

        return userData
    }
}
