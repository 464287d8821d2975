/*
 * Binds the search list layout: the toolbar and search field, sort and filter controls, the result
 * list, an ad container, an active-filter summary and an empty state. Two fields are nested
 * bindings built over sub-trees found by id, so the empty view and the filter area are reached
 * through their own binding classes. The constructor runs the LayoutBinding superclass first and
 * then fills the fields in declaration order, and instances come from the inflate overloads
 * through DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_search_list. */
public class ActivitySearchListBinding extends LayoutBinding {
    public final Button filterButton;
    public final LinearLayout sortLayout;
    public final LinearLayout filterPanel;
    public final LinearLayout emptyLayout;
    /**
     * This is created with new over the empty_view sub-tree and the same DataBindingComponent, not
     * through DataBindingUtil.bind as the search view binding does.
     */
    public final BlankPageBinding emptyView;
    public final RecyclerView fragmentList;
    public final LinearLayout contentLayout;
    public final SearchAreaLayoutBinding filterLay;
    public final Toolbar toolbar;
    public final Button backButton;
    public final EditText searchEdit;
    public final Spinner sortSpinner;
    public final LinearLayout adContainer;
    public final LinearLayout activeFiltersLayout;
    public final TextView priceFilterText;
    public final TextView companyFilterText;
    public final Button clearFiltersButton;

    public ActivitySearchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        filterButton = root.findViewById(R.id.filter_button);
        sortLayout = root.findViewById(R.id.sort_layout);
        filterPanel = root.findViewById(R.id.filter_panel);
        emptyLayout = root.findViewById(R.id.empty_layout);
        // If empty_view is missing, findViewById returns null, and that null is what the
        // BlankPageBinding constructor receives.
        emptyView = new BlankPageBinding(bindingComponent, root.findViewById(R.id.empty_view));
        fragmentList = root.findViewById(R.id.fragment_list);
        contentLayout = root.findViewById(R.id.content_layout);
        // The view under filter_lay goes, together with this binding's component, to a new
        // SearchAreaLayoutBinding, in the same way as the empty view.
        filterLay = new SearchAreaLayoutBinding(bindingComponent, root.findViewById(R.id.filter_lay));
        toolbar = root.findViewById(R.id.toolbar);
        backButton = root.findViewById(R.id.back_button);
        searchEdit = root.findViewById(R.id.search_edit);
        sortSpinner = root.findViewById(R.id.sort_spinner);
        adContainer = root.findViewById(R.id.ad_container);
        activeFiltersLayout = root.findViewById(R.id.active_filters_layout);
        priceFilterText = root.findViewById(R.id.price_filter_text);
        companyFilterText = root.findViewById(R.id.company_filter_text);
        clearFiltersButton = root.findViewById(R.id.clear_filters_button);
    }

    public static ActivitySearchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySearchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_search_list, parent, attachToParent);
    }
}
