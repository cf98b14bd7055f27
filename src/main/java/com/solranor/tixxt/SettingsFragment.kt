/*
 * Builds the settings screen: a version label and a list of two unnamed sections, profile actions
 * and logout, shown through SectionAdapter with this fragment as the click listener. A tapped
 * row's type picks a members URL built from the stored membership id. The fragment then navigates
 * to the module activity with that URL and the row's label as the title.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SettingsFragment : Fragment(), OnItemClickListener {
    /**
     * Assigned in onCreateView before any use; reading it earlier throws.
     */
    private lateinit var listView: RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        /** SET UP RECYCLERVIEW */
        listView = view.findViewById(R.id.recyclerView)
        // The outer list stacks section rows vertically, and SectionAdapter gives each section's
        // inner list its own layout manager.
        listView.layoutManager = LinearLayoutManager(requireContext())

        /** Set up version label */
        val version = requireContext().packageManager.getPackageInfo(requireContext().packageName, PackageManager.GET_ACTIVITIES).versionName
        val versionLabel: TextView = view.findViewById(R.id.versionTextView)
        // The versionName is inserted as the format argument of the settings_version string
        // resource.
        versionLabel.text = getString(R.string.settings_version, version)

        /** DEFINE SECTIONS */
        val profileSection = listOf(
            SectionItem(getString(R.string.settings_edit_profile), "profile_edit", R.drawable.user_pen_light),
            SectionItem(getString(R.string.settings_notifications), "notification_settings", R.drawable.gears_light),
            SectionItem(getString(R.string.settings_hidden_posts), "ignored", R.drawable.eye_light),
        )

        val logoutSection = listOf(
            SectionItem(getString(R.string.settings_logout), "logout", R.drawable.right_from_bracket_light),
        )

        // Empty section names make SectionAdapter hide each header, so the two groups show no
        // titles.
        val sections = listOf(Section(sectionName = "", items = profileSection),
            Section( sectionName = "", items = logoutSection))

        // No add-network listener is passed, so SectionAdapter hands null for it to each
        // ItemAdapter.
        val adapter = SectionAdapter(sections, requireContext(), resources, this)
        listView.adapter = adapter

        return view
    }

    /** ON ITEM CLICK */
    override fun onItemClick(selectedItem: SectionItem) {
        val userEntityId =
            requireContext().getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
                .getString("TXXMembershipId", "") ?: ""
        // The controller comes from the activity's settings nav host, so this fragment must be
        // shown inside an activity that has that host.
        val navController = requireActivity().findNavController(R.id.settings_nav_host_fragment)
        val type = selectedItem.type
        val title = selectedItem.label

        val partialUrl = "members/$userEntityId"

        // With id 42 and type "notification_settings", this gives "members/42/settings/edit".
        // "logout" and any other type get an empty URL but still navigate to the module activity.
        val url = when (type) {
            "profile_edit" -> "$partialUrl/edit"
            "notification_settings" -> "$partialUrl/settings/edit"
            "ignored" -> "$partialUrl/ignored"
            else -> ""
        }
        // Only url identifies the page here, so slug and relatedEntity are passed as null.
        navController.navigate(SettingsFragmentDirections.actionSettingsFragmentToModuleActivity(type = type, title = title, slug = null, relatedEntity = null, url = url))
    }



}
