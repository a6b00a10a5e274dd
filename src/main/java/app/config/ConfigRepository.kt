package app.config

import app.auth.BackupStore
import app.backup3.MqttConfigInfo
import app.backup3.PreferenceStore
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.responses.Config
import com.selmetro.signalmessenger.netutils.responses.MqttServerConfiguration
import com.selmetro.signalmessenger.netutils.responses.NakamaConfiguration
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.WebSocketServerConfiguration

/**
 * Repository class responsible for fetching configuration from the auth endpoint.
 */
class ConfigRepository(app: MyApp) : AppHolder(app) {

  private val networkService = app.networkService
  private val authService = networkService.createService(AuthService::class.java) as AuthService

  /**
   * Built on first access, so the store is only created once a stored value is read.
   */
  private val client by lazy { PreferenceStore(app) }

  /**
   * Fetches the configuration from the auth endpoint.
   *
   * @return The configuration fetched from the auth endpoint, or null on failure.
   */
  suspend fun fetchConfig(): Config? {
    // Any Throwable or a non-success response yields null, so callers never see an exception.
    return try {
      val resp = authService.getConfiguration()

      (resp as? SucceedResponse)?.response?.config
    } catch (e: Throwable) {
      null
    }
  }

  /**
   * Returns the stored Nakama configuration, or fetches the configuration from the auth endpoint
   * and returns its Nakama part.
   *
   * @return The stored value or the one fetched from the auth endpoint, or null on failure.
   */
  suspend fun fetchNakamaConfiguration(): NakamaConfiguration? {
    // A stored value wins and no request is made; a fetched value is not written back to the store
    // here.
    client.getNakamaConfig()?.let {
      return it
    }

    // Catches Exception only, so Errors propagate, unlike fetchConfig.
    return try {
      val resp = authService.getConfiguration()
      (resp as? SucceedResponse)?.response?.config?.nakama
    } catch (e: Exception) {
      null
    }
  }

  /** The MQTT client ids and credentials kept on this device (defaults from the owner's client id). */
  fun loadConnectionInfo(storage: BackupStore): MqttConfigInfo = client.getMqttConfig(storage)

  /** The MQTT broker settings stored from the last configuration fetch, or null. */
  fun getMqttConfig(): MqttServerConfiguration? = client.getMqttServerConfig()

  fun saveMqttConfig(config: MqttServerConfiguration) = client.setMqttServerConfig(config)

  /** The WebSocket server settings stored from the last configuration fetch, or null. */
  fun getWebSocketConfig(): WebSocketServerConfiguration? = client.getWebSocketConfig()

  fun saveWebSocketConfig(config: WebSocketServerConfiguration) = client.setWebSocketConfig(config)

  companion object {
    private const val TAG = "ConfigRepository"
  }
}
