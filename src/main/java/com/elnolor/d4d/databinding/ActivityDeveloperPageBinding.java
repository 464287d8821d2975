/*
 * Holds two buttons and two SwitchCompat toggles, resolved once in the constructor after
 * LayoutBinding receives the root. Inflation is handed to DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_developer_page. */
public class ActivityDeveloperPageBinding extends LayoutBinding {
    public final Button adChangeButton;
    /**
     * Both toggles are typed as AppCompat SwitchCompat, so the layout must declare that class or a
     * subclass for these ids. A platform android.widget.Switch is not a SwitchCompat and would
     * fail the cast.
     */
    public final SwitchCompat firstToggle;
    public final SwitchCompat secondToggle;
    public final Button noOpButton;

    public ActivityDeveloperPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adChangeButton = root.findViewById(R.id.ad_change_button);
        firstToggle = root.findViewById(R.id.first_toggle);
        secondToggle = root.findViewById(R.id.second_toggle);
        noOpButton = root.findViewById(R.id.no_op_button);
    }

    public static ActivityDeveloperPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDeveloperPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_developer_page, parent, attachToParent);
    }
}
