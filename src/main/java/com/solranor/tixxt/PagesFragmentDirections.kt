/*
 * Gives PagesFragment-named entry points for two module-activity actions, and each passes its
 * arguments unchanged to the matching PagesNavGraphXmlDirections factory, which builds the
 * NavDirections. Optional arguments default to null. The private constructor leaves only the
 * companion functions usable.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

public class PagesFragmentDirections private constructor() {
  public companion object {
    public fun actionPagesActivityToModuleActivity(
      type: String,
      title: String,
      slug: String? = null,
      relatedEntity: String? = null,
      url: String? = null,
      parentSlug: String? = null,
    ): NavDirections = PagesNavGraphXmlDirections.actionPagesActivityToModuleActivity(type, title,
        slug, relatedEntity, url, parentSlug)

    public fun actionPagesFragmentToModuleActivity(
      type: String,
      title: String,
      slug: String? = null,
      relatedEntity: String? = null,
      url: String? = null,
      parentSlug: String? = null,
    ): NavDirections = PagesNavGraphXmlDirections.actionPagesFragmentToModuleActivity(type, title,
        slug, relatedEntity, url, parentSlug)
  }
}
