/*
 * Gives PagesTabFragment its own entry point to the pages-fragment-to-module-activity action and
 * passes every argument unchanged to PagesNavGraphXmlDirections.
 */
package com.solranor.tixxt

import androidx.navigation.NavDirections

public class PagesTabFragmentDirections private constructor() {
  public companion object {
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
