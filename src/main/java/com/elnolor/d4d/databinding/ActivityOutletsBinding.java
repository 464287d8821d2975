/*
 * Exposes the outlet list and its scroll-to-top button from the outlets layout as final fields,
 * filled by id lookups that follow the LayoutBinding superclass constructor. The inflate overloads
 * build instances through DataBindingUtil.inflate using this layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_outlets. */
public class ActivityOutletsBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final Button scrollTopButton;

    public ActivityOutletsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        scrollTopButton = root.findViewById(R.id.scroll_top_button);
    }

    public static ActivityOutletsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityOutletsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is forwarded to the inflation itself, unlike the view-binding classes
        // here, which attach the root with a separate addView.
        return DataBindingUtil.inflate(inflater, R.layout.activity_outlets, parent, attachToParent);
    }
}
