/*
 * Holds a RecyclerView, the button under clear_all_button and a LinearLayout under empty_view. All
 * three are resolved once in the constructor after LayoutBinding receives the root, and
 * DataBindingUtil creates instances during inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_gcm_records. */
public class ActivityGcmRecordsBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final Button clearAllButton;
    public final LinearLayout emptyView;

    public ActivityGcmRecordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // ActivityCompanyBranchListBinding also uses the id recycler_view. The two lookups stay
        // separate because each searches only its own root.
        recyclerView = root.findViewById(R.id.recycler_view);
        clearAllButton = root.findViewById(R.id.clear_all_button);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static ActivityGcmRecordsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGcmRecordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_gcm_records, parent, attachToParent);
    }
}
