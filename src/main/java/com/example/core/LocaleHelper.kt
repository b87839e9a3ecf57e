/*
 * Applies the three supported languages and gives each a label.
 */
package com.example.core

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {
    const val LANG_EN = "en"
    const val LANG_BN = "bn"
    const val LANG_HI = "hi"

    /**
     * Also changes the process-wide default locale; callers must use the returned context, because
     * the passed one keeps its old configuration.
     */
    fun setLocale(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    /**
     * Unknown codes show as English.
     */
    fun getDisplayName(languageCode: String): String {
        return when (languageCode) {
            LANG_BN -> "বাংলা"
            LANG_HI -> "हिन्दी"
            else -> "English"
        }
    }
}
