/*
 * Exposes two navigation actions into the module screen, one from the pages activity and one from
 * the pages fragment. Each forwards its six arguments unchanged to PagesNavGraphXmlDirections.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion functions as the only way to reach these actions.
 */
class ModuleActivityDirections private constructor() {
    companion object {
        fun actionPagesActivityToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?
        ): NavDirections = PagesNavGraphXmlDirections.actionPagesActivityToModuleActivity(type, title, slug, relatedEntity, url, parentSlug)


        fun actionPagesFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?
        ): NavDirections = PagesNavGraphXmlDirections.actionPagesFragmentToModuleActivity(type, title, slug, relatedEntity, url, parentSlug)

    }
}
