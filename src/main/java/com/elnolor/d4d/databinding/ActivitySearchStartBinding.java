/*
 * Binds the search start screen: an auto-complete search field with a search button, recent and
 * hot search sections that each have a RecyclerView, an offer section, a clear-history button, a
 * toolbar and three ad-related layouts. After the LayoutBinding superclass constructor, each view
 * is found by id into a final field, and the inflate overloads create the binding through
 * DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_search_start. */
public class ActivitySearchStartBinding extends LayoutBinding {
    public final LinearLayout recentSearchLayout;
    public final LinearLayout offerSection;
    public final LinearLayout hotSearchLayout;
    public final RecyclerView hotSearchRecycler;
    /**
     * This field is declared AutoCompleteTextView rather than EditText, so the view under
     * search_edit_text must be that type or a subclass.
     */
    public final AutoCompleteTextView searchEditText;
    public final RecyclerView recentSearchRecycler;
    /**
     * The three ad-related layouts are bound to separate ids and are independent fields.
     */
    public final LinearLayout adLayout;
    public final LinearLayout adContainer;
    public final LinearLayout rectAdContainer;
    public final Toolbar toolbar;
    public final Button searchButton;
    public final Button clearHistoryButton;

    public ActivitySearchStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recentSearchLayout = root.findViewById(R.id.recent_search_layout);
        offerSection = root.findViewById(R.id.offer_section);
        hotSearchLayout = root.findViewById(R.id.hot_search_layout);
        hotSearchRecycler = root.findViewById(R.id.hot_search_recycler);
        searchEditText = root.findViewById(R.id.search_edit_text);
        recentSearchRecycler = root.findViewById(R.id.recent_search_recycler);
        adLayout = root.findViewById(R.id.ad_layout);
        adContainer = root.findViewById(R.id.ad_container);
        rectAdContainer = root.findViewById(R.id.rect_ad_container);
        toolbar = root.findViewById(R.id.toolbar);
        searchButton = root.findViewById(R.id.search_button);
        clearHistoryButton = root.findViewById(R.id.clear_history_button);
    }

    public static ActivitySearchStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySearchStartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_search_start, parent, attachToParent);
    }
}
