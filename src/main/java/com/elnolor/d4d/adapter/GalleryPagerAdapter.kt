/*
 * Builds one page view per gallery picture when the pager asks for it, and removes the view when
 * the pager lets it go. Each image is loaded from the API image base URL plus the picture's path.
 * The view itself serves as the page's key.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.elnolor.d4d.databinding.SingleImageSlideViewBinding
import com.elnolor.d4d.model.GalleryModel
import com.elnolor.d4d.util.ApiConfig

/** A gallery's pictures, one a page. */
class GalleryPagerAdapter(private val context: Context, private val gallery: List<GalleryModel>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated unattached and added once below. Inflating with attach set to true and then
        // adding again would fail, since the view would already have a parent.
        val binding = SingleImageSlideViewBinding.inflate(LayoutInflater.from(context), container, false)
        Glide.with(context).load(ApiConfig.imageBaseUrl + gallery[position].image_url).into(binding.slideImage)
        binding.root.contentDescription = gallery[position].description
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)

    /**
     * The identity test works because instantiateItem returns the very view it added.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun getCount() = gallery.size
}
