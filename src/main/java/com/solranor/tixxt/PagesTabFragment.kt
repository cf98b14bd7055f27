/*
 * Reuses PagesFragment's list but navigates with the controller of the NavHost that contains this
 * fragment, not the activity's pages_nav_host_fragment.
 */
package com.solranor.tixxt

import androidx.navigation.fragment.findNavController

class PagesTabFragment : PagesFragment() {

    override fun onItemClick(selectedPage: SectionItem) {
        findNavController()
            .navigate(
                PagesTabFragmentDirections.actionPagesFragmentToModuleActivity(
                    type = "page",
                    title = selectedPage.label,
                    slug = selectedPage.slug,
                    parentSlug = selectedPage.parentSlug
                )
            )
    }
}
