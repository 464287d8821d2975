/*
 * Binds the loyalty instruction layout: a web view with back and continue buttons, each found by
 * id once in the constructor after the LayoutBinding superclass runs. Both inflate overloads
 * resolve to DataBindingUtil.inflate with this layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_loyalty_instruction. */
public class ActivityLoyaltyInstructionBinding extends LayoutBinding {
    public final WebView webView;
    public final Button backButton;
    public final Button continueButton;

    /**
     * The three fields are final, so they hold the views found at construction, and no later
     * lookup can replace them.
     */
    public ActivityLoyaltyInstructionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        webView = root.findViewById(R.id.web_view);
        backButton = root.findViewById(R.id.back_button);
        continueButton = root.findViewById(R.id.continue_button);
    }

    public static ActivityLoyaltyInstructionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoyaltyInstructionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_loyalty_instruction, parent, attachToParent);
    }
}
