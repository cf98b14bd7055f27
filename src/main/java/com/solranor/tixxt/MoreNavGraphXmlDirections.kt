/*
 * Creates the navigation requests for three actions that leave the more fragment. The pages and
 * settings actions carry no arguments, so they are wrapped in ActionOnlyNavDirections. The module
 * activity action stores six string arguments in a Bundle. Callers can get these objects only
 * through the companion functions, because both the outer constructor and the class that carries
 * the arguments are private.
 */
package com.solranor.tixxt

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MoreNavGraphXmlDirections private constructor() {
    private data class ActionMoreFragmentToModuleActivity(
        public val type: String,
        public val title: String,
        public val slug: String?,
        public val relatedEntity: String?,
        public val url: String?,
        public val parentSlug: String?,
    ) : NavDirections {
        public override fun getActionId(): Int =
            com.solranor.tixxt.R.id.action_moreFragment_to_moduleActivity

        @SuppressLint("RestrictedApi")
        public override fun getArguments(): Bundle {
                // The keys must match the argument names that the module activity reads. A null
                // slug, relatedEntity, url or parentSlug is still stored under its key with a null
                // value rather than being left out.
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

    companion object {
        fun actionMoreFragmentToPagesActivity(): NavDirections = ActionOnlyNavDirections(
            R.id.action_moreFragment_to_pagesActivity
        )

        fun actionMoreFragmentToSettingsActivity(): NavDirections = ActionOnlyNavDirections(
            R.id.action_moreFragment_to_settingsActivity
        )

        /**
         * The four nullable parameters all have type String?, so positional arguments given in the
         * wrong order still compile. Named arguments at the call site avoid this.
         */
        fun actionMoreFragmentToModuleActivity(
            type: String,
            title: String,
            slug: String?,
            relatedEntity: String?,
            url: String?,
            parentSlug: String?
        ): NavDirections = ActionMoreFragmentToModuleActivity(
            type,
            title,
            slug,
            relatedEntity,
            url,
            parentSlug
        )
    }
}
