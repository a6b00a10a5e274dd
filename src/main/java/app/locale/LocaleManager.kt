/*
 * Every method resolves the code through toLocale, so "sys_def", null and empty all mean the
 * system's first locale, and any other string becomes a Locale of that language.
 * createConfiguration builds a fresh configuration, getLocalizedResources returns a separate
 * Resources built on a copied configuration, and applyLocale changes the JVM default and the given
 * context's resources in place.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Applies the language the user picked (a code such as "en"; "sys_def" or none means the
 * system's) to configurations and resources.
 */
object LocaleManager {

    /**
     * toLocale does not check this list, so a code outside it, such as "fr", still yields
     * Locale("fr").
     */
    val supportedLocales = listOf("en", "bn")

    /**
     * The context is not used; the result depends only on language.
     */
    fun getLocale(language: String?, context: Context): Locale = toLocale(language)

    fun createConfiguration(localeCode: String?): Configuration {
        val configuration = Configuration()
        configuration.setLocale(toLocale(localeCode))
        return configuration
    }

    fun getLocalizedResources(resources: Resources, localeCode: String?): Resources {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(toLocale(localeCode))
        @Suppress("DEPRECATION")
        return Resources(resources.assets, resources.displayMetrics, configuration)
    }

    fun applyLocale(context: Context, localeCode: String?) {
        val locale = toLocale(localeCode)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun setLocale(context: Context, localeCode: String?) = applyLocale(context, localeCode)

    private fun toLocale(localeCode: String?): Locale =
        if (localeCode.isNullOrEmpty() || localeCode == "sys_def") {
            // locales[0] is the system's first preferred locale.
            Resources.getSystem().configuration.locales[0]
        } else {
            Locale(localeCode)
        }
}
