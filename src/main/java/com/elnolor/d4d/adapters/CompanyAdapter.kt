package com.elnolor.d4d.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.databinding.SingleCompanyNotifyItemBinding
import com.elnolor.d4d.model.CompanyDetailsModel

/**
 * The companies of a sub-category, each with a toggle for its notifications (1 on, 0 off). The toggle hands
 * the company and its new state to onCheckChanged; a tap on the row flips the toggle and hands the row's
 * view, the company, the new state and the position to onItemClick.
 */
class CompanyAdapter(private val activity: Activity, companies: List<CompanyDetailsModel>?, private val companyId: Int) :
    RecyclerView.Adapter<CompanyAdapter.ViewHolder>() {
    private var companies: List<CompanyDetailsModel> = companies.orEmpty()
    private val repository = CompanyRepository.getInstance(activity)
    private var onCheckChanged: ((Any, Int) -> Unit)? = null
    private var onItemClick: ((View, CompanyDetailsModel, Int, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleCompanyNotifyItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnCheckChanged(listener: (Any, Int) -> Unit) {
        onCheckChanged = listener
    }

    fun setOnItemClick(listener: (View, CompanyDetailsModel, Int, Int) -> Unit) {
        onItemClick = listener
    }

    fun updateList(companies: List<CompanyDetailsModel>) {
        this.companies = companies
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleCompanyNotifyItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val company = companies[position]
        holder.binding.companyName.text = company.getCompanyName()
        holder.binding.companyName.isSelected = company.idcompany == companyId
        holder.binding.notifyToggle.isChecked = repository.isSelected(company.idcompany)
        holder.binding.notifyToggle.setOnClickListener {
            onCheckChanged?.invoke(company, if (holder.binding.notifyToggle.isChecked) 1 else 0)
        }
        holder.itemView.setOnClickListener { view ->
            holder.binding.notifyToggle.toggle()
            onItemClick?.invoke(view, company, if (holder.binding.notifyToggle.isChecked) 1 else 0, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = companies.size
}
