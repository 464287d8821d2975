package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elnolor.d4d.R
import com.elnolor.d4d.databinding.BlankPageBinding

/** What the favourite lists show when they are empty: type 3, no offers of followed companies; type 4, no bookmarks. */
class BookmarkOfferFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BlankPageBinding.inflate(inflater, container, false)
        binding.emptyText.setText(if (arguments?.getInt("type") == 3) R.string.R_myfav_empty else R.string.R_bookmark_empty)
        return binding.root
    }
}
