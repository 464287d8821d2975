/*
 * Exposes the FrameLayout under content_frame, looked up once in the constructor after
 * LayoutBinding has received the component and root. The inflate overloads delegate creation to
 * DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_bar_code_scanner. */
public class ActivityBarCodeScannerBinding extends LayoutBinding {
    public final FrameLayout contentFrame;

    public ActivityBarCodeScannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The FrameLayout field type makes findViewById cast its result, so a view of an unrelated
        // class under this id throws ClassCastException here.
        contentFrame = root.findViewById(R.id.content_frame);
    }

    public static ActivityBarCodeScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBarCodeScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_bar_code_scanner, parent, attachToParent);
    }
}
