package app.conversation

import android.app.Application
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.RemoteConfigManager
import app.backup.DeviceIdProvider
import com.google.gson.Gson
import com.selmetro.signalmessenger.backup.model.BackupInfo
import drive.DriveServiceHelper
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import com.selmetro.signalmessenger.netutils.responses.CountDownModel
import com.selmetro.signalmessenger.netutils.responses.LoginResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.VerifyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response

/**
 * Sign-in by phone number: nonce and SMS request (LoginActivity), then the OTP check, resend and
 * its countdown (VerificationActivity).
 */
class AuthViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val RESEND_WAIT_MILLIS = 60_000L
        const val DEVICE_TYPE = "android"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val authService: AuthService by lazy {
        (application as MyApp).networkService.createService(AuthService::class.java) as AuthService
    }

    private val deviceId: String by lazy { DeviceIdProvider().getDeviceId(application) }

    private val version: String? by lazy {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName
    }

    /** The resend countdown; started by startCountDown and restarted after each resend. */
    var timer: CountDownTimer? = null

    /** The user id of the verified account, set by VerificationActivity. */
    var sessionToken: String? = null

    /** Loads the remote settings (the device AES password and version) for later reads. */
    fun fetchRemoteConfig() {
        RemoteConfigManager().fetchConfig { }
    }

    fun login(phone: String): LiveData<Resource<LoginResponse>> {
        val result = MutableLiveData<Resource<LoginResponse>>()
        scope.launch {
            result.postValue(
                call {
                    val nonce = authService.nonce(NonceRequest(phone, deviceId, Build.MODEL, DEVICE_TYPE, version))
                    if (!nonce.isSuccessful) return@call Resource.Failure(errorOf(nonce))
                    val challenge = nonce.body()!!.success.nonce
                    val login = authService.login(
                        LoginRequest(phone, deviceId, null, DEVICE_TYPE, version, challenge)
                    )
                    if (login.isSuccessful) Resource.Success(login.body()!!) else Resource.Failure(errorOf(login))
                }
            )
        }
        return result
    }

    /** On success TokenAuthenticator has stored the access and refresh tokens. */
    fun verifyOtp(otp: String): LiveData<Resource<VerifyResponse>> {
        val result = MutableLiveData<Resource<VerifyResponse>>()
        scope.launch {
            result.postValue(
                call {
                    val verify = authService.verify(VerifyRequest(otp, deviceId, version))
                    if (verify.isSuccessful) Resource.Success(verify.body()!!) else Resource.Failure(errorOf(verify))
                }
            )
        }
        return result
    }

    fun resendOtp(): LiveData<Resource<HashMap<String, String>>> = resend(Object())

    /** The same resend, asking for the code by a phone call. */
    fun resendOtpWithFlag(): LiveData<Resource<HashMap<String, String>>> = resend(mapOf("call" to true))

    private fun resend(body: Any): LiveData<Resource<HashMap<String, String>>> {
        val result = MutableLiveData<Resource<HashMap<String, String>>>()
        scope.launch {
            result.postValue(call { Resource.Success(authService.resendOtp(body)) })
        }
        return result
    }

    private val logoutData = MutableLiveData<Int>()

    /** The status of the server's answer to a logout; SettingsMenuActivity then clears the session. */
    val logoutResult: LiveData<Int>
        get() = logoutData

    private val errorData = MutableLiveData<String>()

    /** A logout that reached no server. */
    val errorMessage: LiveData<String>
        get() = errorData

    /** 1 logs out this device, 2 every device of the account. */
    fun logout(type: Int) {
        scope.launch {
            try {
                val response = if (type == 2) authService.logoutAll() else authService.logout()
                logoutData.postValue(response.code())
            } catch (e: Exception) {
                errorData.postValue(e.message ?: "")
            }
        }
    }

    /** Counts the wait before a resend down once a second; the last value has finish set. */
    fun startCountDown(): LiveData<CountDownModel>? {
        val countDown = MutableLiveData<CountDownModel>()
        timer?.cancel()
        timer = object : CountDownTimer(RESEND_WAIT_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                countDown.value = CountDownModel(seconds / 60, seconds % 60, false)
            }

            override fun onFinish() {
                countDown.value = CountDownModel(0, 0, true)
            }
        }.start()
        return countDown
    }

    /**
     * The backups that [userId]'s devices left on Drive: each backup_info_<userId>_<deviceId>.json
     * read as a [BackupInfo]. An empty list means none; a Drive error comes back as Failure.
     */
    fun loadBackups(userId: String, drive: DriveServiceHelper): LiveData<Resource<List<BackupInfo>>> {
        val result = MutableLiveData<Resource<List<BackupInfo>>>()
        scope.launch {
            result.postValue(call {
                Resource.Success(drive.queryFiles("backup_info_${userId}_").files.map { file ->
                    drive.readFile(file.id).use { Gson().fromJson(String(it.readBytes()), BackupInfo::class.java) }
                })
            })
        }
        return result
    }

    /**
     * A refused verify token (401) comes back as IllegalAccessException, on which the screens
     * return to the phone number entry.
     */
    private suspend fun <T> call(block: suspend () -> Resource<T>): Resource<T> = try {
        block()
    } catch (e: HttpException) {
        Resource.Failure(if (e.code() == 401) IllegalAccessException(e.message()) else e)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    private fun errorOf(response: Response<*>): Exception {
        val message = response.errorBody()?.string()?.let {
            runCatching { Gson().fromJson(it, HashMap::class.java)["message"] as? String }.getOrNull()
        } ?: response.message()
        return if (response.code() == 401) IllegalAccessException(message) else Exception(message)
    }

    override fun onCleared() {
        timer?.cancel()
        scope.cancel()
    }
}
