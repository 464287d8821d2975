package com.elnolor.d4d.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.databinding.OfferCategoryListBinding
import com.elnolor.d4d.ui.offer.OfferViewItem

/**
 * The offers of a firm sub-category ("idfirm_sub_category") by their company: with "type" 0 the offers the
 * user bookmarked, without a type those of the companies the user follows (favourites of sub-category 8).
 * A tap opens the offer's flyer.
 */
open class FirmSubCategoryFragment : Fragment() {
    /** Which of the stored offers (ConfigStore query type): the bookmarked ones, or those of followed companies. */
    protected open fun queryType() = if (arguments?.containsKey("type") == true) 11 else 2

    /** The sub-category when no argument names one. */
    protected var tabSubCategory = 0

    /** The sub-category and the company (0: any) whose offers are listed. */
    protected val subCategory get() = arguments?.getInt("idfirm_sub_category", tabSubCategory) ?: tabSubCategory
    protected val companyId get() = arguments?.getInt("idcompany") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OfferCategoryListBinding.inflate(inflater, container, false)
        binding.offerList.layoutManager = LinearLayoutManager(context)
        showOffers(binding.offerList)
        return binding.root
    }

    /** Lists the stored offers. */
    protected fun showOffers(list: RecyclerView) {
        val offers = ConfigStore.getInstance(requireContext()).getOffers(subCategory, 8, companyId, null, 0, 0, 0, 0, 0, 0, null, null, null, null, queryType())
        val companies = CompanyRepository.getInstance(requireContext())
        val names = offers.map { companies.getCompanyDetails(it.idcompany)?.getCompanyName() ?: it.getCompanyNameTextEnAr().orEmpty() }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = names[position]
                holder.itemView.setOnClickListener {
                    startActivity(
                        Intent(context, OfferViewItem::class.java).putExtra("item_id", offers[position].idoffer_company)
                            .putExtra("idcompany", offers[position].idcompany).putExtra("idfirm_sub_category", subCategory)
                            .putExtra("show_info", true)
                    )
                }
            }

            override fun getItemCount() = names.size
        }
    }
}
