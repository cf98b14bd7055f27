/*
 * Shows the pages stored as a JSON array under TXXPages in the TXXPreferences SharedPreferences as
 * a one-section RecyclerView list, and opens the module screen for a tapped page. onCreateView
 * parses the stored value once and then registers a listener that runs setListData again on each
 * later change of that key. onDestroyView removes that listener. setListData turns each JSON
 * object into a SectionItem and installs a new SectionAdapter that reports taps to onItemClick,
 * which subclasses may override.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray

/**
 * Open so that PagesTabFragment can reuse the list and replace only the navigation in onItemClick.
 */
open class PagesFragment : Fragment(), OnItemClickListener {

    private lateinit var listView: RecyclerView

    // SharedPreferences holds its listeners only weakly, so the fragment keeps this one while its
    // view lives
    private var pagesListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pages, container, false)
        listView = view.findViewById(R.id.recyclerView)
        listView.layoutManager = LinearLayoutManager(requireContext())

        val txxPreferences =
            view.context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)

        // Only a non-empty value is parsed; otherwise no adapter is set and the empty-text view
        // keeps the visibility its layout gives it.
        val pagesPreference = txxPreferences.getString("TXXPages", "") as String
        if (pagesPreference != "") {
            val pages = JSONArray(pagesPreference)
            setListData(view, pages)
        }

        // Rebuild the list whenever the stored pages change
        pagesListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, updatedKey ->
            when (updatedKey) {
                "TXXPages" -> {
                    // A removed or emptied value is skipped, so the list keeps showing the
                    // previous pages.
                    val updatedPreference =
                        sharedPreferences.getString("TXXPages", null)
                    if (!updatedPreference.isNullOrEmpty()) {
                        val pages = JSONArray(updatedPreference)
                        setListData(view, pages)
                    }
                }
            }
        }
        txxPreferences.registerOnSharedPreferenceChangeListener(pagesListener)

        return view
    }

    /**
     * Unregistering before super stops callbacks that would otherwise call setListData on the
     * captured view while it is torn down.
     */
    override fun onDestroyView() {
        requireContext().getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(pagesListener)
        super.onDestroyView()
    }

    private fun setListData(view: View, pages: JSONArray) {
        val pagesList = mutableListOf<SectionItem>()

        for (i in 0..<pages.length()) {
            val page = pages.getJSONObject(i)

            // parentSlug stays empty unless parent_type is exactly Group and parent_slug is
            // present; e.g. parent_type Group with parent_slug team gives team, and any other
            // parent_type gives an empty slug.
            var groupSlug = ""
            if (page.getString("parent_type") == "Group" &&
                page.has("parent_slug")
            ) {
                groupSlug = page.getString("parent_slug")
            }

            // parent_type must be present and name and slug must be strings, or this throws.
            pagesList.add(
                SectionItem(
                    label = page["name"] as String,
                    type = "page",
                    icon = R.drawable.custom_file_icon,
                    slug = page["slug"] as String,
                    parentSlug = groupSlug
                )
            )
        }

        val section = Section(sectionName = "", items = pagesList.toList())
        val listData = listOf(section)
        // Each call replaces the previous adapter with a fresh one that has this fragment as its
        // click listener.
        val adapter = SectionAdapter(listData, requireContext(), resources, this)
        listView.adapter = adapter

        val emptyTextView = view.findViewById<TextView>(R.id.emptyTextView)
        if (pagesList.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
    }

    /**
     * Navigates with the controller of the activity's pages_nav_host_fragment; relatedEntity and
     * url stay null.
     */
    override fun onItemClick(selectedPage: SectionItem) {
        requireActivity().findNavController(R.id.pages_nav_host_fragment)
            .navigate(
                PagesFragmentDirections.actionPagesFragmentToModuleActivity(
                    type = "page",
                    title = selectedPage.label,
                    slug = selectedPage.slug,
                    parentSlug = selectedPage.parentSlug
                )
            )
    }

}
