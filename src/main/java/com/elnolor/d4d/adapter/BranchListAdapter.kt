package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleStoreBranchItemBinding
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.OfferCoverPageDetails

/**
 * A company's branches: name and address (with the distance once known), and call, WhatsApp and directions
 * buttons. A tap on the row hands the branch and action 0 to the item listener; directions go to the location
 * listener when there is one, else to the item listener as action 0; call and WhatsApp hand the branch, its
 * number and the contact type (1 call, 2 WhatsApp) to the contact listener, which shows them.
 */
class BranchListAdapter(
    private val context: Context, branches: List<CompanyBranchModel>?, private val company: CompanyDetailsModel?,
    coverPage: OfferCoverPageDetails?, offerType: Int
) : RecyclerView.Adapter<BranchListAdapter.ViewHolder>() {
    private var branches: List<CompanyBranchModel> = branches.orEmpty()
    private var onItemClick: ((Any, Int) -> Unit)? = null
    private var onLocationClick: ((Any, Int) -> Unit)? = null
    private var onContactClick: ((Any, String?, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleStoreBranchItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (Any, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnLocationClickListener(listener: (Any, Int) -> Unit) {
        onLocationClick = listener
    }

    fun setOnContactClickListener(listener: (Any, String?, Int) -> Unit) {
        onContactClick = listener
    }

    fun updateList(branches: List<CompanyBranchModel>) {
        this.branches = branches
        notifyDataSetChanged()
    }

    fun updateItems(branches: List<CompanyBranchModel>?) = updateList(branches.orEmpty())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleStoreBranchItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val branch = branches[position]
        val row = holder.binding
        row.branchName.text = branch.companyBranchName
        row.branchAddress.text = if (branch.distance > 0) "${branch.description.orEmpty()} (${branch.distance / 1000.0} km)" else branch.description
        val phone = branch.phone?.takeIf { it.isNotEmpty() } ?: company?.phone
        row.callButton.visibility = if (onContactClick != null && !phone.isNullOrEmpty()) View.VISIBLE else View.GONE
        row.whatsappButton.visibility = row.callButton.visibility
        holder.itemView.setOnClickListener { onItemClick?.invoke(branch, 0) }
        row.directionsButton.setOnClickListener {
            onLocationClick?.invoke(branch, holder.bindingAdapterPosition) ?: onItemClick?.invoke(branch, 0)
        }
        row.callButton.setOnClickListener { onContactClick?.invoke(branch, phone, 1) }
        row.whatsappButton.setOnClickListener { onContactClick?.invoke(branch, phone, 2) }
    }

    override fun getItemCount() = branches.size
}
