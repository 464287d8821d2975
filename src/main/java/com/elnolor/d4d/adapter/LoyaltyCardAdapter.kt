/*
 * Binds each loyalty card to its card name, holder name and its template's background. The
 * background comes from a map of template id to background read once from the loyalty database.
 * The card list is shared with the caller, and removeAt only reports a removal the caller has
 * already made. Taps on a row and on its delete button go to separate optional listeners.
 */
package com.elnolor.d4d.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.database.LoyaltyDatabase
import com.elnolor.d4d.databinding.SingleLoyaltyCardItemBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.model.LoyaltyCardModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ImageLoader

/**
 * The user's loyalty cards, each on its template's background (a "#rrggbb," colour or an image); a tap
 * hands the card to the item listener, the delete button to the delete listener.
 */
class LoyaltyCardAdapter(private val cards: MutableList<LoyaltyCardModel>, private val database: LoyaltyDatabase) :
    RecyclerView.Adapter<LoyaltyCardAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null
    private var deleteListener: OnDeleteClickListener? = null
    /**
     * Read on the first bind and then kept, so later changes to the templates in the database are
     * not seen here. A template without a portrait image maps to an empty string.
     */
    private val backgrounds by lazy {
        database.getTemplates(1).associate { it.idloyalty_template to it.portrait_image.orEmpty() }
    }

    fun interface OnDeleteClickListener {
        fun onDeleteClick(card: LoyaltyCardModel, position: Int)
    }

    class ViewHolder(val binding: SingleLoyaltyCardItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickListener) {
        deleteListener = listener
    }

    /** Shows the card at this position leaving; the caller takes it out of the list it shares with the adapter. */
    fun removeAt(position: Int) {
        // The card must already be gone from the shared list when this runs, so the count matches
        // what RecyclerView expects after the removal.
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleLoyaltyCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = cards[position]
        holder.binding.cardNameText.text = card.card_name
        holder.binding.nameText.text = card.name
        // A card whose template is not in the map gets an empty background.
        val background = backgrounds[card.idloyalty_template].orEmpty()
        // Any value containing "#" is read as a colour from the text before the first comma. For
        // example, "#336699,#ffffff" gives #336699, and a value without a comma is parsed whole.
        // Color.parseColor throws on a malformed colour.
        if (background.contains("#")) {
            holder.binding.cardBackground.setBackgroundColor(Color.parseColor(background.substringBefore(",")))
        } else if (background.isNotEmpty()) {
            ImageLoader().load(holder.binding.cardBackground, ApiConfig.imageBaseUrl + background)
        } else {
            // With no background, both the colour and the image are cleared, as the view may be
            // recycled from a card that had one.
            holder.binding.cardBackground.setBackgroundColor(Color.TRANSPARENT)
            holder.binding.cardBackground.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(card, holder.bindingAdapterPosition) }
        holder.binding.deleteButton.setOnClickListener { deleteListener?.onDeleteClick(card, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = cards.size
}
