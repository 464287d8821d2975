package com.elnolor.d4d.fragment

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

/**
 * The offers of a firm sub-category ("idfirm_sub_category") by their company: with "type" 0 the offers the
 * user bookmarked, without a type those of the companies the user follows (favourites of sub-category 8).
 */
class FirmSubCategoryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OfferCategoryListBinding.inflate(inflater, container, false)
        val subCategory = arguments?.getInt("idfirm_sub_category") ?: 0
        val queryType = if (arguments?.containsKey("type") == true) 11 else 2
        val offers = ConfigStore.getInstance(requireContext()).getOffers(subCategory, 8, 0, null, 0, 0, 0, 0, 0, 0, null, null, null, null, queryType)
        val companies = CompanyRepository.getInstance(requireContext())
        val names = offers.map { companies.getCompanyDetails(it.idcompany)?.getCompanyName().orEmpty() }
        binding.offerList.layoutManager = LinearLayoutManager(context)
        binding.offerList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = names[position]
            }

            override fun getItemCount() = names.size
        }
        return binding.root
    }
}
