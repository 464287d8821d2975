/*
 * View binding for the search view layout. Besides finding the toolbar, the search field, the hot
 * search, history and result lists and an empty state by id, it sets up the AdView it finds with a
 * banner size and a unit id taken from string resources. The empty view is a data-binding
 * sub-binding obtained from DataBindingUtil.bind. The single inflate overload inflates with no
 * parent and passes the root to bind, the only path to the private constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** View binding of layout/activity_search_view. */
public final class ActivitySearchViewBinding implements ViewBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final EditText searchEdit;
    public final Button searchButton;
    public final TextView easySearchToggle;
    public final LinearLayout easySearchLayout;
    public final RecyclerView hotSearchList;
    public final LinearLayout historyLayout;
    public final RecyclerView historyList;
    public final Button clearHistoryButton;
    public final LinearLayout resultLayout;
    public final RecyclerView offerList;
    public final LinearLayout emptyLayout;
    /**
     * Its type comes from the generic result of DataBindingUtil.bind on the empty_view sub-tree.
     */
    public final BlankPageBinding emptyView;
    public final AdView adView;

    private ActivitySearchViewBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        searchEdit = rootView.findViewById(R.id.search_edit);
        searchButton = rootView.findViewById(R.id.search_button);
        easySearchToggle = rootView.findViewById(R.id.easy_search_toggle);
        easySearchLayout = rootView.findViewById(R.id.easy_search_layout);
        hotSearchList = rootView.findViewById(R.id.hot_search_list);
        historyLayout = rootView.findViewById(R.id.history_layout);
        historyList = rootView.findViewById(R.id.history_list);
        clearHistoryButton = rootView.findViewById(R.id.clear_history_button);
        resultLayout = rootView.findViewById(R.id.result_layout);
        offerList = rootView.findViewById(R.id.offer_list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyView = DataBindingUtil.bind(rootView.findViewById(R.id.empty_view));
        adView = rootView.findViewById(R.id.ad_view);
        // The banner's size and unit, which the layout cannot name here (the ads library's attributes are not built).
        adView.setAdSize(AdSize.BANNER);
        // Both setters run in the constructor, so every binding from bind or inflate already has
        // its banner size and unit set before a caller can request an ad; the unit is read through
        // the root view's Context.
        adView.setAdUnitId(rootView.getContext().getString(R.string.admob_banner_unit));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySearchViewBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is not attached and gets no parent-generated layout
        // params; the caller must add it to a hierarchy.
        return bind(inflater.inflate(R.layout.activity_search_view, null, false));
    }

    public static ActivitySearchViewBinding bind(View rootView) {
        return new ActivitySearchViewBinding(rootView);
    }
}
