/*
 * Shows a list of SectionItem rows in a RecyclerView, where each row is either a tappable section
 * entry or an inline form for adding a network. getItemViewType maps an item's type string to a
 * view-type code, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder
 * then casts the holder back and fills it. Row taps pass the tapped item to listener, and the
 * form's button passes its text to addNetworkListener.
 */
package com.solranor.tixxt

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText

/**
 * addNetworkListener may be null; the add button still enables on input then, but clicking it does
 * nothing.
 */
class ItemAdapter(private val items: List<SectionItem>,
                  private val listener: OnItemClickListener,
                  private val addNetworkListener: OnAddNetworkListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private copies of the ItemType codes, kept as constants so they can serve as when branch
     * labels below.
     */
    companion object {
        private const val SECTION_ITEM_TYPE = ItemType.SECTION_ITEM_TYPE
        private const val ADD_NETWORK_TYPE = ItemType.ADD_NETWORK_TYPE
    }
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        private val itemNameTextView: TextView = itemView.findViewById(R.id.itemNameTextView)
        private val itemUnreadBadge: TextView = itemView.findViewById(R.id.itemUnreadBadge)

        init {
            itemView.setBackgroundResource(R.drawable.item_bg_normal)
        }
        /**
         * Fills every view on each call, including the else branches, because a recycled holder
         * still carries the state of the row it showed before.
         */
        fun bind(item: SectionItem) {
            val position = bindingAdapterPosition

            if (item.icon != null) {
                iconImageView.setImageResource(item.icon)
                iconImageView.visibility = View.VISIBLE
            } else {
                // Hide the icon if no source is provided
                iconImageView.visibility = View.GONE
            }

            itemNameTextView.text = item.label

            // The badge shows only counts above zero; null, 0 or a negative count make it
            // INVISIBLE, which keeps its space in the layout, unlike the icon's GONE.
            if (item.unreadCount != null && item.unreadCount!! > 0) {
                itemUnreadBadge.text = item.unreadCount.toString()
                itemUnreadBadge.visibility = View.VISIBLE
            } else {
                itemUnreadBadge.visibility= View.INVISIBLE
            }

            itemView.tag = items[position].type

            // Add special styling for the logout item
            if (item.type == "logout") {
                itemNameTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.danger))
                iconImageView.setColorFilter(ContextCompat.getColor(itemView.context, R.color.danger))
            } else {
                itemNameTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
                iconImageView.clearColorFilter()
            }

            // On tap the row shows the pressed background and reports the item at the position
            // captured when the row was bound. It restores the normal background 100 ms later
            // through the view's message queue.
            itemView.setOnClickListener {
                itemView.setBackgroundResource(R.drawable.item_bg_pressed)
                listener.onItemClick(items[position])
                itemView.postDelayed({
                    itemView.setBackgroundResource(R.drawable.item_bg_normal)
                }, 100L)
            }
        }
    }

    /**
     * The add button starts disabled and follows the input: typing "a" enables it, and deleting
     * back to empty disables it again.
     */
    inner class AddNetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val networkInput: TextInputEditText = itemView.findViewById(R.id.textInputEditText)
        val addNetworkButton: Button = itemView.findViewById(R.id.addNetworkButton)
        init {
            addNetworkButton.setOnClickListener {
                val inputText = networkInput.text.toString()
                addNetworkListener?.onAddNetworkButtonClicked(inputText)
            }
            addNetworkButton.isEnabled = false
            networkInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    addNetworkButton.isEnabled = s != ""
                }

                // afterTextChanged runs after onTextChanged for the same edit, so its empty-text
                // check decides the button's final state.
                override fun afterTextChanged(s: Editable?) {
                    addNetworkButton.isEnabled = s.toString() != ""
                }
            })
        }

        fun bind(item: SectionItem){

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the type "add_network" selects the form; every other type, including "logout", is a
     * normal section row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.type == "add_network") {
            ADD_NETWORK_TYPE
        } else {
            SECTION_ITEM_TYPE
        }
    }

    /**
     * An unknown code falls back to the section layout. parent is passed only for layout params,
     * since RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SECTION_ITEM_TYPE -> ItemViewHolder(layoutInflater.inflate(R.layout.section_item, parent, false))
            ADD_NETWORK_TYPE -> AddNetworkViewHolder(layoutInflater.inflate(R.layout.add_network_item, parent, false))
            else -> ItemViewHolder(layoutInflater.inflate(R.layout.section_item, parent, false))
        }
    }

    /**
     * The casts match because onCreateViewHolder built that holder class for that code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            SECTION_ITEM_TYPE -> (holder as ItemViewHolder).bind(item)
            ADD_NETWORK_TYPE -> (holder as AddNetworkViewHolder).bind(item)
        }
    }
}
