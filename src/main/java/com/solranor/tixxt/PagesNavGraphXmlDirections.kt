/*
 * Builds the NavDirections for two navigation actions that open the module activity with the same
 * six string arguments. The companion functions wrap their parameters in private data classes. A
 * NavController later asks each of these for its action id and for a Bundle of arguments. The two
 * classes differ only in the action id they return.
 */
package com.solranor.tixxt

import android.os.Bundle
import androidx.navigation.NavDirections

public class PagesNavGraphXmlDirections private constructor() {
  private data class ActionPagesActivityToModuleActivity(
    public val type: String,
    public val title: String,
    public val slug: String?,
    public val relatedEntity: String?,
    public val url: String?,
    public val parentSlug: String?,
  ) : NavDirections {
    /**
     * The NavController looks this id up among the actions available from its current destination.
     */
    public override fun getActionId(): Int = R.id.action_pagesActivity_to_moduleActivity

    /**
     * Every key is written even when its value is null, so the receiving side always finds all six
     * keys; e.g. a page tap with no url puts url mapped to null.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        result.putString("title", this.title)
        result.putString("slug", this.slug)
        result.putString("relatedEntity", this.relatedEntity)
        result.putString("url", this.url)
        result.putString("parentSlug", this.parentSlug)
        return result
      }
  }

  private data class ActionPagesFragmentToModuleActivity(
    public val type: String,
    public val title: String,
    public val slug: String?,
    public val relatedEntity: String?,
    public val url: String?,
    public val parentSlug: String?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_pagesFragment_to_moduleActivity

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        result.putString("title", this.title)
        result.putString("slug", this.slug)
        result.putString("relatedEntity", this.relatedEntity)
        result.putString("url", this.url)
        result.putString("parentSlug", this.parentSlug)
        return result
      }
  }

  /**
   * Callers reach the private classes only through these functions, which expose them as
   * NavDirections.
   */
  public companion object {
    public fun actionPagesActivityToModuleActivity(
      type: String,
      title: String,
      slug: String? = null,
      relatedEntity: String? = null,
      url: String? = null,
      parentSlug: String? = null,
    ): NavDirections = ActionPagesActivityToModuleActivity(type, title, slug, relatedEntity, url,
        parentSlug)

    public fun actionPagesFragmentToModuleActivity(
      type: String,
      title: String,
      slug: String? = null,
      relatedEntity: String? = null,
      url: String? = null,
      parentSlug: String? = null,
    ): NavDirections = ActionPagesFragmentToModuleActivity(type, title, slug, relatedEntity, url,
        parentSlug)
  }
}
