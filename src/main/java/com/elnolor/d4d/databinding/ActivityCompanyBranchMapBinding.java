/*
 * Resolves seven views once at construction: map action buttons, a branch list container with its
 * RecyclerView, a search AutoCompleteTextView with its clear button, and a marker actions layout.
 * DataBindingUtil does the inflation and builds this object. The fields are final, so they keep
 * pointing at the views of the tree this binding was created for.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_company_branch_map. */
public class ActivityCompanyBranchMapBinding extends LayoutBinding {
    public final Button navigationButton;
    public final Button openMapButton;
    public final LinearLayout branchListLayout;
    public final RecyclerView branchRecyclerView;
    public final AutoCompleteTextView searchInput;
    public final Button clearSearchButton;
    public final LinearLayout markerActionsLayout;

    /**
     * Lookups run only after super has received root. Each lookup searches the whole subtree and
     * returns the first matching descendant, so an id repeated inside this layout would bind only
     * one of its views.
     */
    public ActivityCompanyBranchMapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        navigationButton = root.findViewById(R.id.navigation_button);
        openMapButton = root.findViewById(R.id.open_map_button);
        branchListLayout = root.findViewById(R.id.branch_list_layout);
        branchRecyclerView = root.findViewById(R.id.branch_recycler_view);
        searchInput = root.findViewById(R.id.search_input);
        clearSearchButton = root.findViewById(R.id.clear_search_button);
        markerActionsLayout = root.findViewById(R.id.marker_actions_layout);
    }

    public static ActivityCompanyBranchMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanyBranchMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_company_branch_map, parent, attachToParent);
    }
}
