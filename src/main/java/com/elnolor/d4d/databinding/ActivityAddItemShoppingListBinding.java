/*
 * Binds the activity_add_item_shopping_list layout on top of LayoutBinding, keeping references to
 * the item entry field, the company picker, the item counts, the changes banner, the ad container
 * and three buttons. The public constructor passes the data binding component and root to
 * LayoutBinding, then looks each view up once by id. Unlike a plain view binding, inflate leaves
 * both inflation and attaching to DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_add_item_shopping_list. */
public class ActivityAddItemShoppingListBinding extends LayoutBinding {
    public final AutoCompleteTextView etItem;
    public final LinearLayout layoutSelectedCompany;
    public final RecyclerView layoutCompanyList;
    public final TextView tvOffline;
    public final TextView tvTotalCount;
    public final TextView tvNotCheckedCount;
    public final LinearLayout layoutChanges;
    public final TextView tvChanges;
    public final Button btnCloseChanges;
    public final LinearLayout adContainer;
    public final ImageView imgCompany;
    public final TextView tvCompanyName;
    public final RecyclerView rvCompanies;
    public final RecyclerView IdAdislList;
    public final Button btnClear;
    public final Button btnAdd;
    public final Button btnChangeCompany;

    /**
     * Public, so a binding can be built on any root. A field is null when its id is missing from
     * that root's view tree, and it throws ClassCastException when the view found has another
     * class.
     */
    public ActivityAddItemShoppingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etItem = root.findViewById(R.id.et_item);
        layoutSelectedCompany = root.findViewById(R.id.layout_selected_company);
        layoutCompanyList = root.findViewById(R.id.layout_company_list);
        tvOffline = root.findViewById(R.id.tv_offline);
        tvTotalCount = root.findViewById(R.id.tv_total_count);
        tvNotCheckedCount = root.findViewById(R.id.tv_not_checked_count);
        layoutChanges = root.findViewById(R.id.layout_changes);
        tvChanges = root.findViewById(R.id.tv_changes);
        btnCloseChanges = root.findViewById(R.id.btn_close_changes);
        adContainer = root.findViewById(R.id.ad_container);
        imgCompany = root.findViewById(R.id.img_company);
        tvCompanyName = root.findViewById(R.id.tv_company_name);
        rvCompanies = root.findViewById(R.id.rv_companies);
        IdAdislList = root.findViewById(R.id.Id_adisl_list);
        btnClear = root.findViewById(R.id.btn_clear);
        btnAdd = root.findViewById(R.id.btn_add);
        btnChangeCompany = root.findViewById(R.id.btn_change_company);
    }

    public static ActivityAddItemShoppingListBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated views are not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ActivityAddItemShoppingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to DataBindingUtil, which attaches the layout itself. The
        // binding that DataBindingUtil creates for the layout is returned typed as this class.
        return DataBindingUtil.inflate(inflater, R.layout.activity_add_item_shopping_list, parent, attachToParent);
    }
}
