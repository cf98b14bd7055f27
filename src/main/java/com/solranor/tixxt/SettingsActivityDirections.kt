/*
 * Exposes navigation actions under this class name by forwarding each call unchanged to
 * MoreNavGraphXmlDirections and returning the NavDirections it builds.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

/**
 * The private constructor leaves only the companion functions usable; this class is never
 * instantiated.
 */
class SettingsActivityDirections private constructor() {
    companion object {

        fun actionMoreFragmentToPagesActivity(): NavDirections =
            MoreNavGraphXmlDirections.actionMoreFragmentToPagesActivity()

        fun actionMoreFragmentToSettingsActivity(): NavDirections =
            MoreNavGraphXmlDirections.actionMoreFragmentToSettingsActivity()

        /**
         * All six arguments are passed by name, so a different parameter order in the target
         * function cannot swap these strings.
         */
        fun actionMoreFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?
        ): NavDirections =
            MoreNavGraphXmlDirections.actionMoreFragmentToModuleActivity(
                type = type,
                title = title,
                slug = slug,
                relatedEntity = relatedEntity,
                url = url,
                parentSlug = parentSlug
            )
    }
}
