/*
 * Builds each ViewPager page on demand. It inflates the slide layout, picks an image path for the
 * page, loads it with Glide, adds the view to the container and returns that view as the page key.
 * destroyItem and isViewFromObject depend on that key being the view itself. The HD flag is read
 * only when a page is created, so pages already built keep their picture after the flag changes.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.elnolor.d4d.database.OfferListRepository
import com.elnolor.d4d.databinding.SingleImageSlideViewBinding
import com.elnolor.d4d.model.OfferListModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants

/** A flyer's pages, one a screen; in HD mode (AppConstants.isHdMode) each page's full picture, else its lighter one. */
class OfferPagerAdapter(private val context: Context, private val pages: List<OfferListModel>?, repository: OfferListRepository?) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = SingleImageSlideViewBinding.inflate(LayoutInflater.from(context), container, false)
        // Not reached with a null list, since getCount then returns 0.
        val page = pages!![position]
        // In HD mode only image_url is used. Otherwise image_url_ng is used unless it is null or
        // empty, in which case image_url is used.
        val image = if (AppConstants.isHdMode) page.image_url.orEmpty() else page.image_url_ng.orEmpty().ifEmpty { page.image_url.orEmpty() }
        Glide.with(context).load(ApiConfig.imageBaseUrl + image).into(binding.slideImage)
        container.addView(binding.root)
        return binding.root
    }

    /**
     * The cast holds because instantiateItem returns the inflated root as the key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun getCount() = pages?.size ?: 0
}
