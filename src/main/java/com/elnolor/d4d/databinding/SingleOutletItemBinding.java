/*
 * Binding for single_outlet_item that resolves the company logo, name and follow button once, in
 * the constructor, so callers read them from final fields rather than searching the view tree
 * again; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_outlet_item. */
public class SingleOutletItemBinding extends LayoutBinding {
    public final ImageView companyLogo;
    public final TextView companyName;
    public final ImageView followButton;

    /**
     * The lookups run after super returns, on the root passed in; any id missing from that tree
     * leaves its field null.
     */
    public SingleOutletItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        companyLogo = root.findViewById(R.id.company_logo);
        companyName = root.findViewById(R.id.company_name);
        followButton = root.findViewById(R.id.follow_button);
    }

    public static SingleOutletItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleOutletItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_outlet_item, parent, attachToParent);
    }
}
