/*
 * Looks up the branches once, when the view is made, and binds each one to a row whose buttons
 * hand off to other apps. The call button opens the dialer with the branch phone as a tel: URI.
 * The directions button sends the branch coordinates to a maps view as the destination. The
 * adapter reads the list captured at creation, so the rows stay the same until the view is made
 * again. LocationListFragment reuses all of this unchanged.
 */
package com.elnolor.d4d.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.databinding.OfferCategoryListBinding
import com.elnolor.d4d.databinding.SingleStoreBranchItemBinding

/**
 * A company's branches ("idcompany"), or the one branch "idBranch", each with a call and a directions button.
 * The map they would show on needs Google Play services, which this host lacks, so they show as a list.
 */
open class LocationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OfferCategoryListBinding.inflate(inflater, container, false)
        // A missing argument becomes 0 for both the branch id and the company id before the
        // lookup.
        val branches = CompanyRepository.getInstance(requireContext())
            .getBranches(branchId = arguments?.getInt("idBranch") ?: 0, companyId = arguments?.getInt("idcompany") ?: 0)
        binding.offerList.layoutManager = LinearLayoutManager(context)
        binding.offerList.adapter = object : RecyclerView.Adapter<BranchHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BranchHolder(SingleStoreBranchItemBinding.inflate(inflater, parent, false))

            override fun onBindViewHolder(holder: BranchHolder, position: Int) {
                val branch = branches[position]
                val row = holder.row
                row.branchName.text = branch.name
                row.branchAddress.text = branch.description
                // ACTION_DIAL only fills in the dialer with the number, so the user still places
                // the call and the app needs no call permission.
                row.callButton.setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + branch.phone))) }
                row.directionsButton.setOnClickListener {
                    // The destination goes in the daddr query as latitude,longitude, e.g.
                    // 25.2,55.3, for whatever app handles the view intent.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=${branch.latitude},${branch.longitude}")))
                }
            }

            override fun getItemCount() = branches.size
        }
        return binding.root
    }

    /**
     * Keeps the row's binding, so onBindViewHolder reaches the views directly.
     */
    class BranchHolder(val row: SingleStoreBranchItemBinding) : RecyclerView.ViewHolder(row.root)
}
