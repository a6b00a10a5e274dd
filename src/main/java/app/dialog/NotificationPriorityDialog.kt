/*
 * Lets the user choose default or high notification priority, stores the choice as the
 * foreground-service flag, and starts or stops the conversation service to match. onCreate
 * inflates the layout and preselects the stored option before the change listener is attached, so
 * the initial check does not count as a selection. Choosing the other option saves the flag,
 * starts or stops the service, and then closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import app.auth.BackupStore
import app.backup3.PreferenceStore
import app.ui.binding.NotificationPriorityDialogBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import com.selmetro.signalmessenger.service.helper.ServiceStarter.ServiceType

/*
 * The dialog which displays notification priorities to the user.
 */

class NotificationPriorityDialog(context: Context, val storage: BackupStore) :
    Dialog(context) {
    lateinit var binding: NotificationPriorityDialogBinding
    private val storageHelper: PreferenceStore by lazy {
        PreferenceStore(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = NotificationPriorityDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initCheckedState()
    }

    private fun initCheckedState() {
        if (storageHelper.isForegroundServiceEnabled()) {
            binding.highPriorityRadioButton.isChecked = true
        } else {
            binding.defaultPriorityRadioButton.isChecked = true
        }
        // The listener is attached after the initial isChecked assignment. Attaching it first
        // would save the current value and start or stop the service as soon as the dialog opens.
        binding.notificationPriorityRadioGroup.setOnCheckedChangeListener { radioGroup, i ->
            onPriorityChecked(radioGroup, i)
        }
    }

    /**
     * Ids other than the two buttons are ignored and leave the dialog open.
     */
    private fun onPriorityChecked(radioGroup: RadioGroup, id: Int) {
        when (id) {
            R.id.defaultPriorityRadioButton -> {
                setHighPriority(false)
                dismiss()
            }

            R.id.highPriorityRadioButton -> {
                setHighPriority(true)
                dismiss()
            }
        }
    }

    private fun setHighPriority(value: Boolean) {
        val preferenceStore = PreferenceStore(context)
        preferenceStore.setForegroundServiceEnabled(value)
        // The flag is written first because startConversationService reads it back and starts the
        // service only when it is true.
        if (value) startConversationService()
        else stopConversationService()
    }

    private fun startConversationService() {
        // Nothing happens while the store has no backup token, so in that case choosing high
        // priority only saves the flag.
        if (null != storage.backupToken) {
            val preferenceStore = PreferenceStore(context)
            if (preferenceStore.isForegroundServiceEnabled()) {
                val serviceIntent = Intent(context, ConversationService::class.java)
                serviceIntent.action = "action.start.convo.foreground.service"
                // From Android O onward the service must be started with startForegroundService,
                // which requires it to enter the foreground shortly afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        }
    }

    private fun stopConversationService() {
        val serviceIntent = Intent(context, ConversationService::class.java)
        serviceIntent.action = "action.stop.convo.foreground.service"
        ServiceLauncher.launcher.launch(
            context, serviceIntent,
            ServiceType.ConversationService
        )
    }
}
