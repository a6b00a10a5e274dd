/*
 * Starts the Play Services SMS Retriever and reports its results through a LiveData.
 * requestSmsRetriever registers a callback with SmsRetrieverReceiver before it starts the client.
 * Both callback methods post into the same LiveData, so an observer receives numbers and messages
 * as plain strings that cannot be told apart. unregisterReceiver clears the registration by
 * passing null.
 */
package app.backup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.logging.FileLogger
import com.google.android.gms.auth.api.phone.SmsRetriever
import receiver.SmsRetrieverReceiver

class SmsRetrieverUtil {
    companion object{

        const val TAG = "SMSRetrieverUtil"
        /**
         * Each call creates a new LiveData and registers a new callback for it. The start task's
         * result is only logged, so a failure to start leaves the LiveData with no value.
         */
        fun requestSmsRetriever(context: Context): MutableLiveData<String> {
            val liveData = MutableLiveData<String>()
            val listener = SmsRetrieverCallback(liveData)
            SmsRetrieverReceiver.register(listener)

            val task = SmsRetriever.getClient(context).startSmsRetriever()
            task.addOnSuccessListener(IgnoreVoidResult)
            task.addOnFailureListener {
                FileLogger.w(TAG, "Failed to start sms retriever", it)
            }

            return liveData
        }

        fun unregisterReceiver() {
            SmsRetrieverReceiver.register(null)
        }

        private object IgnoreVoidResult : (Void?) -> Unit {
            override fun invoke(p1: Void?) {
                FileLogger.d(TAG, "Sms retriever client would be started soon...")
            }
        }

        /**
         * postValue hands values to the main thread, so the receiver may call these methods from
         * any thread.
         */
        private class SmsRetrieverCallback(private val liveData: MutableLiveData<String>) :
            SmsListener {
            override fun onSmsReceived(number: String?) {
                liveData.postValue(number)
            }

            override fun onSmsRetrieved(message: String?) {
                liveData.postValue(message)
            }

        }

    }

    interface SmsListener {
        fun onSmsReceived(number:String?)
        fun onSmsRetrieved(message: String?)
    }


}
