/*
 * Binds the fragment_exchange layout and exposes six views: an amount field, from and to spinners,
 * a result text, a rates list and an add-currency button. The constructor resolves them by id from
 * the given root after handing that root to LayoutBinding. Instances come from DataBindingUtil
 * through the pair of inflate factories.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/fragment_exchange. */
public class FragmentExchangeBinding extends LayoutBinding {
    public final EditText amountInput;
    public final Spinner fromSpinner;
    public final Spinner toSpinner;
    public final TextView resultText;
    public final RecyclerView ratesList;
    public final Button addCurrencyButton;

    public FragmentExchangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // These lookups run only once, and because the fields are final, views swapped into the
        // hierarchy later are not picked up.
        amountInput = root.findViewById(R.id.amount_input);
        fromSpinner = root.findViewById(R.id.from_spinner);
        toSpinner = root.findViewById(R.id.to_spinner);
        resultText = root.findViewById(R.id.result_text);
        ratesList = root.findViewById(R.id.rates_list);
        addCurrencyButton = root.findViewById(R.id.add_currency_button);
    }

    public static FragmentExchangeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentExchangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id alone selects the binding the library creates.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_exchange, parent, attachToParent);
    }
}
