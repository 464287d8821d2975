/*
 * Binds layout shopping_list_heading and resolves its heading text and delete-old button once at
 * construction. Callers can then set the text and a click listener without further lookups.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/shopping_list_heading. */
public class ShoppingListHeadingBinding extends LayoutBinding {
    public final TextView headingText;
    /**
     * Declared as Button, so the view with id delete_old_button must be a Button or a subclass, or
     * construction throws ClassCastException.
     */
    public final Button deleteOldButton;

    public ShoppingListHeadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        headingText = root.findViewById(R.id.heading_text);
        deleteOldButton = root.findViewById(R.id.delete_old_button);
    }

    public static ShoppingListHeadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShoppingListHeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.shopping_list_heading, parent, attachToParent);
    }
}
