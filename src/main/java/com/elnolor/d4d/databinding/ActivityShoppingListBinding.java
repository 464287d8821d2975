/*
 * Binds the shopping list layout: add and profile buttons, an ad container, the list, a user name
 * text and an empty-state layout. The constructor runs the LayoutBinding superclass and fills each
 * final field by id, and the inflate overloads delegate to DataBindingUtil.inflate with this
 * layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_shopping_list. */
public class ActivityShoppingListBinding extends LayoutBinding {
    public final Button addButton;
    public final Button profileButton;
    public final LinearLayout adContainer;
    public final RecyclerView recyclerView;
    public final TextView userName;
    public final LinearLayout emptyLayout;

    /**
     * Because the fields are final, any layout id missing from the inflated tree leaves its field
     * null for the life of the binding.
     */
    public ActivityShoppingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        addButton = root.findViewById(R.id.add_button);
        profileButton = root.findViewById(R.id.profile_button);
        adContainer = root.findViewById(R.id.ad_container);
        recyclerView = root.findViewById(R.id.recycler_view);
        userName = root.findViewById(R.id.user_name);
        emptyLayout = root.findViewById(R.id.empty_layout);
    }

    public static ActivityShoppingListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityShoppingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The one-argument overload reaches this method with a null parent and false, so the root
        // comes back unattached.
        return DataBindingUtil.inflate(inflater, R.layout.activity_shopping_list, parent, attachToParent);
    }
}
