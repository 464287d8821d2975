/*
 * Holds an offer RecyclerView, a LinearLayout container and a nested BlankPageBinding for the view
 * under empty_layout. The plain views come from findViewById, while the nested binding comes from
 * DataBindingUtil.bind.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_favorite_list. */
public class ActivityFavoriteListBinding extends LayoutBinding {
    public final RecyclerView offerList;
    public final LinearLayout emptyContainer;
    public final BlankPageBinding emptyLayout;

    public ActivityFavoriteListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        offerList = root.findViewById(R.id.offer_list);
        emptyContainer = root.findViewById(R.id.empty_container);
        // DataBindingUtil.bind reuses a binding already attached to that view or creates one. It
        // uses the default component rather than the bindingComponent given to this constructor.
        emptyLayout = DataBindingUtil.bind(root.findViewById(R.id.empty_layout));
    }

    public static ActivityFavoriteListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFavoriteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_favorite_list, parent, attachToParent);
    }
}
