/*
 * Toggles MQTT on or off with two radio buttons. The initial check comes from
 * PreferenceStore.isMqttEnabled and is set before the listener is attached, so opening the dialog
 * changes nothing. A change saves the flag, sends an action intent to ConversationService and
 * dismisses. The enable intent is sent only when storage.backupToken is non-null, but the flag is
 * saved either way.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import app.auth.BackupStore
import app.backup3.PreferenceStore
import app.ui.binding.MqttDialogBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.service.ConversationService

class MqttSettingsDialog(
    context: Context,
    val storage: BackupStore
) : Dialog(context) {
    /**
     * Created on first use in initRadioButtons, after context is available.
     */
    private val settings by lazy { PreferenceStore(context) }
    lateinit var binding: MqttDialogBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = MqttDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root);
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initRadioButtons()
    }

    private fun initRadioButtons() {
        if(settings.isMqttEnabled()) {
            binding.enableRadioButton.isChecked = true
        } else {
            binding.disableRadioButton.isChecked = true
        }
        binding.settingsMQTTRadioGroup.setOnCheckedChangeListener(this::onRadioChanged)
    }

    private fun onRadioChanged(radioGroup: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.disableRadioButton -> {
                applyEnabled(false)
            }
            R.id.enableRadioButton -> {
                applyEnabled(true)
            }
        }
    }

    /**
     * The flag must be saved first, because sendEnableAction reads isMqttEnabled again before
     * sending.
     */
    private fun applyEnabled(enabled: Boolean) {
        settings.setMqttEnabled(enabled)
        if(enabled) {
            sendEnableAction()
        } else {
            sendDisableAction()
        }
        dismiss()
    }

    private fun sendDisableAction() {
        val intent = Intent(context, ConversationService::class.java)
        intent.action = "settings_mqtt_disable"
        context.startService(intent)
    }

    private fun sendEnableAction() {
        // With a null backupToken, enabling is stored but no service intent is started.
        if(storage.backupToken != null && settings.isMqttEnabled()) {
            val intent = Intent(context, ConversationService::class.java)
            intent.action = "settings_mqtt_enable"
            context.startService(intent)
        }
    }
}
