/*
 * Binding for single_shopping_list_item that captures a list row's two text views, its upload
 * button and its options image by id when constructed and keeps them in final fields; inflation
 * goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_shopping_list_item. */
public class SingleShoppingListItemBinding extends LayoutBinding {
    public final TextView listName;
    public final TextView listDate;
    public final Button uploadButton;
    public final ImageView optionsButton;

    /**
     * Each findViewById searches the whole tree under root, so ids must be unique there; with
     * duplicates the first match in traversal order wins.
     */
    public SingleShoppingListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        listName = root.findViewById(R.id.list_name);
        listDate = root.findViewById(R.id.list_date);
        uploadButton = root.findViewById(R.id.upload_button);
        optionsButton = root.findViewById(R.id.options_button);
    }

    public static SingleShoppingListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleShoppingListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_shopping_list_item, parent, attachToParent);
    }
}
