/*
 * Binds layout search_area_layout and resolves ten child views once in the constructor: two
 * section containers, a price range text with a RangeSeekBar, a company RecyclerView and five
 * buttons. Callers read these final fields instead of calling findViewById themselves.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.RangeSeekBar;

/** Binding of layout/search_area_layout. */
public class SearchAreaLayoutBinding extends LayoutBinding {
    public final LinearLayout companyLayout;
    public final LinearLayout priceLayout;
    public final TextView priceRangeText;
    /**
     * Typed as the app's RangeSeekBar, not the imported SeekBar; the view under price_seek_bar
     * must be that class or a subclass, or the cast on findViewById's generic return throws
     * ClassCastException when the binding is built.
     */
    public final RangeSeekBar priceSeekBar;
    public final RecyclerView IdFilterCompanyList;
    public final Button closeButton;
    public final Button applyButton;
    public final Button resetButton;
    public final Button clearCompanyButton;
    public final Button clearPriceButton;

    /**
     * Each field is final, so it is assigned exactly once here; an id absent from the layout
     * yields null for that field only, and the other lookups still run.
     */
    public SearchAreaLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        companyLayout = root.findViewById(R.id.company_layout);
        priceLayout = root.findViewById(R.id.price_layout);
        priceRangeText = root.findViewById(R.id.price_range_text);
        priceSeekBar = root.findViewById(R.id.price_seek_bar);
        IdFilterCompanyList = root.findViewById(R.id.Id_filter_company_list);
        closeButton = root.findViewById(R.id.close_button);
        applyButton = root.findViewById(R.id.apply_button);
        resetButton = root.findViewById(R.id.reset_button);
        clearCompanyButton = root.findViewById(R.id.clear_company_button);
        clearPriceButton = root.findViewById(R.id.clear_price_button);
    }

    public static SearchAreaLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchAreaLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.search_area_layout, parent, attachToParent);
    }
}
