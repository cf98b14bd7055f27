/*
 * Lists the three navigation actions that leave the More fragment, to the pages, settings and
 * module screens, each delegating to MoreNavGraphXmlDirections. Only the module action takes
 * arguments, and it passes them through in the order ModuleActivityArgs declares them.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

class MoreFragmentDirections private constructor() {
    companion object {
        fun actionMoreFragmentToPagesActivity(): NavDirections = MoreNavGraphXmlDirections.actionMoreFragmentToPagesActivity()

        fun actionMoreFragmentToSettingsActivity(): NavDirections = MoreNavGraphXmlDirections.actionMoreFragmentToSettingsActivity()

        fun actionMoreFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?
        ): NavDirections = MoreNavGraphXmlDirections.actionMoreFragmentToModuleActivity(type, title, slug, relatedEntity, url, parentSlug)

    }
}
