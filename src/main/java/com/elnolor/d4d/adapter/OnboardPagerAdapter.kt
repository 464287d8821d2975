/*
 * Creates a plain ImageView for each onboarding page, fitted to the view. Its picture is found by
 * looking up image_url as a drawable resource name in the app's own package.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elnolor.d4d.model.OnboardModel

/** The onboarding pages: each shows the app's picture named by its model. */
class OnboardPagerAdapter(private val context: Context, private val pages: List<OnboardModel>) : PagerAdapter() {
    override fun getCount() = pages.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) then
        // leaves the view empty.
        image.setImageResource(context.resources.getIdentifier(pages[position].image_url, "drawable", context.packageName))
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The key is the ImageView that instantiateItem returned.
        container.removeView(item as View)
    }
}
