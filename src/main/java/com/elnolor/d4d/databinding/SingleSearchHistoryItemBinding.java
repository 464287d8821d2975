/*
 * Binding for single_search_history_item holding the chip's text view and its delete image, both
 * found by id in the constructor; factories inflate through DataBindingUtil.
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

/** Binding of layout/single_search_history_item. */
public class SingleSearchHistoryItemBinding extends LayoutBinding {
    public final TextView chipText;
    public final ImageView deleteChip;

    public SingleSearchHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        chipText = root.findViewById(R.id.chip_text);
        deleteChip = root.findViewById(R.id.delete_chip);
    }

    /**
     * Same as the three-argument form with no parent and no attaching, leaving placement of the
     * root to the caller.
     */
    public static SingleSearchHistoryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleSearchHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_search_history_item, parent, attachToParent);
    }
}
