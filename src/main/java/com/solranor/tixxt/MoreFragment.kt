/*
 * Builds the "More" screen as a list of sections: one from the "more" entry of the navigation
 * items, and one from pages stored as JSON in shared preferences. Taps arrive through onItemClick,
 * which navigates to the pages or settings screen, or else to the module screen with the tapped
 * item's type, label, slug and parent slug. When the hosting activity's intent carries a related
 * entity, onResume clicks the matching item itself, once. setUnreads pushes unread counts into the
 * same adapter, so both it and onResume need onCreateView to have set the adapter first.
 */
package com.solranor.tixxt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MoreFragment : Fragment(), OnItemClickListener {

    private lateinit var listView: RecyclerView

    /**
     * Set after the first automatic click, so later onResume calls, such as when returning from
     * the opened module, don't click again.
     */
    private var entityLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        listView = view.findViewById(R.id.recyclerView)

        listView.layoutManager = LinearLayoutManager(requireContext())

        // A missing key yields "", which the check further down treats as meaning there are no
        // pages.
        val pages = view.context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE).getString("TXXPages", "") as String

        val navItems = getNavigationItems(view.context)

        var sections: List<Section> = emptyList()

        // Scans every navigation item. Only items whose type is "more" contribute, and their
        // options.items entries become SectionItems with a null slug.
        for (i in 0..navItems.length() - 1) {
            val item = navItems.getJSONObject(i)
            if (item.getString("type") == "more") {
                val options = item["options"] as JSONObject
                val moreSection = options["items"] as JSONArray
                val moreSectionItems = (0 until moreSection.length()).map {
                    val section = moreSection.getJSONObject(it)
                    val label = section["label"] as String
                    val type = section["type"] as String
                    val icon = getIconId(section["icon"] as String)

                    SectionItem(label, type, icon, null)
                }

                // Each "more" entry replaces the module section built so far
                sections = listOf(Section(getString(R.string.more_section_module_title), moreSectionItems))
            }
        }

        if (pages != "") {
            val pagesSection = (0 until JSONArray(pages).length()).map {
                val page = JSONArray(pages).getJSONObject(it)

                // A page keeps its parent_slug only when its parent_type is "Group" and the key
                // exists. Every other page gets "" as its parent slug.
                val parentSlug = if (page.getString("parent_type") == "Group" && page.has("parent_slug")) page.getString("parent_slug") else ""

                SectionItem(page["name"] as String, "page", R.drawable.custom_file_icon, page["slug"] as String, null, null, parentSlug)
            }

            // The pages section is appended after the module section. It becomes the only section
            // when no "more" entry was found.
            if (!pagesSection.isEmpty()) {
                sections += Section(getString(R.string.more_section_pages_title), pagesSection)
            }
        }

        val sectionAdapter = SectionAdapter(sections, requireContext(), resources, this)

        listView.adapter = sectionAdapter

        return view
    }

    @Throws(JSONException::class)
    fun setUnreads(unreads: JSONObject) {
        val sectionAdapter = listView.adapter as SectionAdapter
        // An object of zeros for total, activitystreams, appointments and messages is applied
        // before the received one, so the values from unreads are applied last.
        sectionAdapter.updateUnreadCounts(JSONObject("{ \"total\":0, \"activitystreams\":0, \"appointments\":0, \"messages\":0 }"))
        sectionAdapter.updateUnreadCounts(unreads)
    }

    override fun onResume() {
        super.onResume()

        val relatedEntity = activity?.intent?.extras?.getString("related_entity")
        // Proceeds only when the intent carries a related entity and no earlier resume has already
        // handled it.
        if (relatedEntity == null || entityLoaded) { return }
        val jsonRelatedEntity = JSONObject(relatedEntity)

        // Maps the entity type to a section item type. For example, "Message" selects the
        // "messages" item, while any other type returns without clicking and without setting
        // entityLoaded.
        val type = when (jsonRelatedEntity["type"]) {
            "Activity" -> "activitystreams"
            "Message"  -> "messages"
            "Appointment" -> "appointments"
            else -> return
        }

        val sectionAdapter = listView.adapter as SectionAdapter
        sectionAdapter.clickItemViewWithType(listView, type)
        entityLoaded = true
    }

    override fun onItemClick(selectedItem: SectionItem) {
        val navController = findNavController()
        val type = selectedItem.type
        val title = selectedItem.label
        val slug = selectedItem.slug
        val parentSlug = selectedItem.parentSlug
        // The intent's related entity is forwarded with every module navigation, not only with the
        // one that onResume clicked.
        val relatedEntity = activity?.intent?.extras?.getString("related_entity")

        // "pages" and "settings" use fixed actions with no arguments. Every other type, including
        // the "page" items from the pages section, opens the module screen with url set to null.
        if (type == "pages") {
            navController.navigate(R.id.action_moreFragment_to_pagesActivity)
        } else if (type == "settings") {
            navController.navigate(R.id.action_moreFragment_to_settingsActivity)
        } else {
            navController.navigate(MoreFragmentDirections.actionMoreFragmentToModuleActivity(type, title, slug, relatedEntity, null, parentSlug))
        }
    }
}
