/*
 * Binding for view_available_country_lay that keeps a title TextView and a ListView, both found by
 * id in the constructor; factories inflate through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/view_available_country_lay. */
public class ViewAvailableCountryLayBinding extends LayoutBinding {
    public final TextView titleText;
    /**
     * A plain ListView, so rows come from whatever ListAdapter a caller sets; none is set here,
     * and it shows nothing until then.
     */
    public final ListView listView;

    public ViewAvailableCountryLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.title_text);
        listView = root.findViewById(R.id.list_view);
    }

    public static ViewAvailableCountryLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewAvailableCountryLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_available_country_lay, parent, attachToParent);
    }
}
