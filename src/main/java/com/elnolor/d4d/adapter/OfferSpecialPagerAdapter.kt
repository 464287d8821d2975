/*
 * Shows one slide per special offer and loads each offer's picture from getImageUrl with Glide.
 * The list is held by reference. The caller adds to it and then calls reload, which makes the
 * pager rebuild every page.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.elnolor.d4d.databinding.SingleImageSlideViewBinding
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.util.ApiConfig

/** Product stories: each special offer's picture, one a screen. reload redraws the pages after more came. */
class OfferSpecialPagerAdapter(private val context: Context, private val offers: List<OfferSpecialView>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = SingleImageSlideViewBinding.inflate(LayoutInflater.from(context), container, false)
        Glide.with(context).load(ApiConfig.imageBaseUrl + offers[position].getImageUrl()).into(binding.slideImage)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)

    override fun isViewFromObject(view: View, item: Any) = view === item

    /**
     * Read live from the shared list, so the count already includes new offers when reload runs.
     */
    override fun getCount() = offers.size

    /**
     * Every page answers POSITION_NONE, so notifyDataSetChanged destroys and recreates all pages.
     * Without this, reload would keep the cached views.
     */
    override fun getItemPosition(item: Any) = POSITION_NONE

    fun reload() = notifyDataSetChanged()
}
