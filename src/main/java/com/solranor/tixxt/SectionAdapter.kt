package com.solranor.tixxt

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

/**
 * A RecyclerView.Adapter that creates a RecyclerView for each section.
 *
 * @property sections A list of `Section` objects.
 */
class SectionAdapter(private var sections: List<Section>, private val context: Context, private val resources: Resources, private val itemClickListener: OnItemClickListener, private val addNetworkListener: OnAddNetworkListener? = null) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    /**
     * Creates a new `SectionViewHolder` by inflating the `section` layout.
     *
     * @param parent The `ViewGroup` to which the new `View` will be added.
     * @param viewType The type of the new `View`.
     * @return A new `SectionViewHolder` that holds the `View` for a given section.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.section, parent, false)
        return SectionViewHolder(itemView)
    }

    /**
     * Binds the data for a given position to the `SectionViewHolder`.
     *
     * @param holder The `SectionViewHolder` to bind the data to.
     * @param position The position of the data to bind.
     */
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // Positions index straight into the current list, so renewList must replace it before the
        // rebinding that notifyDataSetChanged triggers.
        val section = sections[position]

        // An empty name hides the header entirely instead of leaving a blank gap; VISIBLE is
        // restored because a recycled holder may have been hidden.
        if (section.sectionName.isEmpty()) {
            holder.sectionNameTextView.visibility = View.GONE
        } else {
            holder.sectionNameTextView.visibility = View.VISIBLE
            holder.sectionNameTextView.text = section.sectionName
        }
        // A fresh inner adapter and layout manager are built on every bind, so a recycled holder
        // never shows the previous section's items.
        val itemAdapter = ItemAdapter(section.items, itemClickListener, addNetworkListener)

        val layoutManager = LinearLayoutManager(holder.itemView.context)

        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter = itemAdapter

        // Rebinding a recycled holder must not stack another separator decoration
        if (holder.recyclerView.itemDecorationCount == 0) {
            val separatorDecoration = ItemSeparatorDecoration(context, resources.getDimensionPixelSize(R.dimen.separatorMargin))
            holder.recyclerView.addItemDecoration(separatorDecoration)
        }

    }

    /**
     * Simulates a click on an item view identified by its type.
     *
     * @param itemType The identifier for the item to be clicked.
     */
    fun clickItemViewWithType(recyclerView: RecyclerView, itemType: String) {
        // Waits until the next draw so that freshly bound child rows exist; before layout the
        // inner lists may still have no children.
        recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the click runs once, not on every later frame.
                recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                // Only children currently attached are searched, so an item scrolled off screen is
                // never clicked. Every matching tag is clicked, not just the first.
                for (i in 0 until recyclerView.childCount) {
                    val sectionList = recyclerView.getChildAt(i).findViewById<RecyclerView>(R.id.recyclerView)
                    for (j in 0 until sectionList.childCount) {
                        val view = sectionList.getChildAt(j)
                        if (view.tag == itemType) {
                            view.performClick()
                        }
                    }
                }

                return true
            }
        })
    }

    fun renewList(newSections: List<Section>) {
        sections = newSections
        notifyDataSetChanged()
    }

    /**
     * Each count in unreads replaces the item's, and a zero clears it; a missing key leaves the
     * item's previous count unchanged.
     */
    fun updateUnreadCounts(unreads: JSONObject) {
        for (section in sections) {
            section.items.forEach {
                (unreads.optInt(it.type, -1)).takeIf { count -> count >= 0 }
                    ?.let { unreadCount ->
                        it.unreadCount = unreadCount
                    }
            }
        }
        // Counts are changed in place on the items, so a full rebind is needed for the inner
        // adapters to show them.
        notifyDataSetChanged()
    }

    /**
     * Returns the total number of sections in the list.
     *
     * @return The total number of sections.
     */
    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Returns the id of the `Section` at the specified position.
     *
     * @param position The position of the `Section` whose data we want.
     * @return The id of the `Section`, which is its position.
     */
    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they follow position rather than identity when the list changes.
        return position.toLong()
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val sectionNameTextView: TextView = itemView.findViewById(R.id.sectionNameTextView)
    }
}
