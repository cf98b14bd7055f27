/*
 * Static entry points for two navigation actions to the module activity, one from the pages
 * activity and one from the pages fragment. Both forward their six arguments unchanged to
 * PagesNavGraphXmlDirections; only type and title must be non-null, and the private constructor
 * prevents instances.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

class PagesActivityDirections private constructor() {
    companion object {
        fun actionPagesActivityToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?,
        ): NavDirections = PagesNavGraphXmlDirections.actionPagesActivityToModuleActivity(type, title,
            slug, relatedEntity, url, parentSlug)

        fun actionPagesFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?,
        ): NavDirections = PagesNavGraphXmlDirections.actionPagesFragmentToModuleActivity(type, title,
            slug, relatedEntity, url, parentSlug)
    }
}
