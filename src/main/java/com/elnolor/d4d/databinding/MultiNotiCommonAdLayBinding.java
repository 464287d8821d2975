/*
 * Inflates multi_noti_common_ad_lay and wraps its root with no child lookups; the LayoutBinding
 * base makes executeBindings and invalidateAll empty.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/multi_noti_common_ad_lay. */
public class MultiNotiCommonAdLayBinding extends LayoutBinding {
    public MultiNotiCommonAdLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Passing no parent leaves the root detached and drops its root-element layout_ attributes;
     * the caller adds it to a container afterwards.
     */
    public static MultiNotiCommonAdLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultiNotiCommonAdLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.multi_noti_common_ad_lay, parent, attachToParent);
    }
}
