/*
 * Forwards the settings-to-module navigation action to SettingsNavGraphXmlDirections, passing each
 * argument by name and returning its NavDirections unchanged.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

class SettingsFragmentDirections private constructor() {
    companion object {

        /**
         * Unlike the more-graph module action, this one takes no parentSlug.
         */
        fun actionSettingsFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?
        ): NavDirections =
            SettingsNavGraphXmlDirections.actionSettingsFragmentToModuleActivity(
                type = type,
                title = title,
                slug = slug,
                relatedEntity = relatedEntity,
                url = url
            )
    }
}
