/*
 * Builds the navigation directions for the settings screen's one action to the module activity.
 * The companion factory wraps five string arguments in a private data class, whose NavDirections
 * methods return the action id and a Bundle of those arguments. Callers only ever get the
 * NavDirections interface.
 */
package com.solranor.tixxt

import android.os.Bundle
import androidx.navigation.NavDirections

class SettingsNavGraphXmlDirections private constructor() {
  private data class ActionSettingsFragmentToModuleActivity(
    public val type: String,
    public val title: String,
    public val slug: String?,
    public val relatedEntity: String?,
    public val url: String?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_settingsFragment_to_moduleActivity

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        result.putString("title", this.title)
        // The nullable slug, relatedEntity and url are stored as keys with null values rather than
        // being left out.
        result.putString("slug", this.slug)
        result.putString("relatedEntity", this.relatedEntity)
        result.putString("url", this.url)
        // The module screen reads every key; this action has no group scope
        result.putString("parentSlug", null)
        return result
      }
  }

  public companion object {
    public fun actionSettingsFragmentToModuleActivity(
      type: String,
      title: String,
      slug: String?,
      relatedEntity: String?,
      url: String?,
    ): NavDirections = ActionSettingsFragmentToModuleActivity(type, title, slug, relatedEntity, url)
  }
}
