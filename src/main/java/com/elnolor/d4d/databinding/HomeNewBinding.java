/*
 * View binding for the home_new layout, holding a drawer layout, a home container frame and the
 * binding of an included app bar. It implements ViewBinding itself and sends both inflate
 * overloads through bind. bind's private constructor then resolves the ids on the root it is
 * given.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/home_new. */
public final class HomeNewBinding implements ViewBinding {
    private final View rootView;
    public final AppBarBinding IdHnInclude;
    public final DrawerLayout drawerLayout;
    public final FrameLayout homeContainer;

    private HomeNewBinding(View rootView) {
        this.rootView = rootView;
        // DataBindingUtil.bind turns the included root into its AppBarBinding, and returns the
        // existing binding if one is already attached to that view.
        IdHnInclude = DataBindingUtil.bind(rootView.findViewById(R.id.Id_hn_include));
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        homeContainer = rootView.findViewById(R.id.home_container);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HomeNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view as the layout root
        // while still giving it parent-based layout parameters.
        View root = inflater.inflate(R.layout.home_new, parent, false);
        // A non-null parent is required whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static HomeNewBinding bind(View rootView) {
        return new HomeNewBinding(rootView);
    }
}
