/*
 * Joins the followed and other company lists once, followed first. Each row is bound with its
 * name, its logo and a follow mark read from CompanyRepository at bind time. A follow tap writes
 * the opposite state to the repository and rebinds that row, which reads the new state back. The
 * list order never changes, so a company just followed stays where it was. A row tap starts
 * OfferDetailsPage with the company id and the sub-category id.
 */
package com.elnolor.d4d.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnolor.d4d.R
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.databinding.SingleOutletItemBinding
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.ui.offer.OfferDetailsPage
import com.elnolor.d4d.util.ApiConfig

/**
 * The outlets: the companies the user follows, then the others, each with its follow mark. A tap on the mark
 * follows the company or stops following it; a tap on the row opens the company's page.
 */
class OutletsAdapter(
    private val activity: Activity, followed: List<CompanyDetailsModel>?, others: List<CompanyDetailsModel>?,
    private val repository: CompanyRepository
) : RecyclerView.Adapter<OutletsAdapter.ViewHolder>() {
    /**
     * Null inputs count as empty. With followed A, B and others C, the rows are A, B, C.
     */
    private val companies = followed.orEmpty() + others.orEmpty()

    class ViewHolder(val binding: SingleOutletItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleOutletItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val company = companies[position]
        holder.binding.companyName.text = company.getCompanyName()
        Glide.with(activity).load(ApiConfig.imageBaseUrl + company.thumb_url).into(holder.binding.companyLogo)
        // Read from the repository on every bind rather than cached, so the mark shows the latest
        // write.
        val following = repository.isFollowing(company.idcompany)
        holder.binding.followButton.setImageResource(if (following) R.drawable.ic_followed_yes_bar_text else R.drawable.ic_followed_bar_text)
        holder.binding.followButton.setOnClickListener {
            // following was captured at bind time. The rebind below captures the new state, so the
            // next tap flips it back. 1 follows the company and 0 stops following it.
            repository.setFollowStatus(if (following) 0 else 1, company.idcompany)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.itemView.setOnClickListener {
            activity.startActivity(
                Intent(activity, OfferDetailsPage::class.java).putExtra("idcompany", company.idcompany)
                    .putExtra("idfirm_sub_category", company.idfirm_sub_category)
            )
        }
    }

    override fun getItemCount() = companies.size
}
