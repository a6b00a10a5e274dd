/*
 * Offers a choice between two languages through radio buttons and applies the one picked. The
 * first code is the system locale if LocaleManager supports it. Otherwise it comes from
 * storage.backupAccount, becoming "en" when that holds "sys_def". The second code is "bn" when the
 * first is "en", and "en" otherwise. Labels and the initial check are set before the change
 * listener is attached. Picking an option writes to storage.backupLabel, calls
 * LocaleManager.setLocale and dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import app.auth.BackupStore
import app.locale.LocaleManager
import app.ui.binding.LanguageSelectDialogBinding
import com.ccp.comm.R
import java.util.Locale

class LanguageDialog(
    context: Context,
    private val storage: BackupStore,
    private val currentSystemLocaleCode: String
) : Dialog(context) {
    lateinit var binding: LanguageSelectDialogBinding
    private lateinit var firstLocaleCode: String
    private lateinit var secondLocaleCode: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = LanguageSelectDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // "sys_def" is stored when the system language option is chosen
        firstLocaleCode = if(currentSystemLocaleCode in LocaleManager.supportedLocales){
            currentSystemLocaleCode
        } else if(storage.backupAccount == "sys_def") {
            "en"
        } else {
            storage.backupAccount
        }
        // Example: if the system code is "en" and supported, the first is "en" and the second is
        // "bn"; if the system code is unsupported and storage holds "sys_def", the first is "en"
        // and the second is "bn".
        secondLocaleCode = getOtherLocaleCode()
        updateLabels()
        // Attached last, so the isChecked set in updateLabels does not apply a locale.
        binding.languageSelectRadioGroup.setOnCheckedChangeListener(this::onRadioChanged)
    }

    private fun onRadioChanged(radioGroup: RadioGroup, checkedId: Int) {
        when(checkedId){
            // The system option stores "sys_def", not firstLocaleCode.
            R.id.systemRadioButton -> {
                applyLocale("sys_def")
                dismiss()
            }
            R.id.otherRadioButton -> {
                applyLocale(secondLocaleCode)
                dismiss()
            }
        }
    }

    private fun getDisplayLanguage(localeCode: String): String {
        // Passing the locale to itself gives the language's name in that same language.
        val tempLocale = Locale(localeCode)
        return tempLocale.getDisplayLanguage(tempLocale)
    }

    private fun getOtherLocaleCode() : String{
        return if(firstLocaleCode == "en"){
            "bn"
        } else {
            "en"
        }
    }

    private fun updateLabels() {
        if(currentSystemLocaleCode in LocaleManager.supportedLocales) {
            with(binding.systemRadioButton) {
                text = this@LanguageDialog.context.getString(R.string.phone_language, getDisplayLanguage(firstLocaleCode))
            }
        } else {
            with(binding.systemRadioButton) {
                text = getDisplayLanguage(firstLocaleCode)
            }
        }
        with(binding.otherRadioButton) {
            text = getDisplayLanguage(secondLocaleCode)
        }
        // Any stored value other than secondLocaleCode, including "sys_def", leaves the system
        // button checked.
        if(storage.backupAccount == secondLocaleCode) {
            with(binding.otherRadioButton) {
                isChecked = true
            }
        } else {
            with(binding.systemRadioButton) {
                isChecked = true
            }
        }
    }

    private fun applyLocale(localeCode: String) {
        storage.backupLabel = localeCode
        LocaleManager.setLocale(context.applicationContext, localeCode)
    }

}
