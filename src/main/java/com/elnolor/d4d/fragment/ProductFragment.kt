package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnolor.d4d.adapter.ProductAdapter
import com.elnolor.d4d.database.OfferPositionRepository
import com.elnolor.d4d.databinding.OfferCategoryListBinding

/**
 * The products the user bookmarked, newest first; taking a bookmark off removes the product from the list.
 * With a product category ("item_category") the kept products of that category instead (of one company, "idcompany").
 */
class ProductFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OfferCategoryListBinding.inflate(inflater, container, false)
        val category = arguments?.getInt("item_category") ?: 0
        val repository = OfferPositionRepository.getInstance(requireContext())
        val products = if (category > 0) repository.getCategoryProducts(category, arguments?.getInt("idcompany") ?: 0)
        else repository.getProducts(0, 0, "0", 4)
        binding.offerList.layoutManager = LinearLayoutManager(context)
        binding.offerList.adapter = ProductAdapter(products, requireContext(), category == 0)
        return binding.root
    }
}
