/*
 * Binds the bar-code scanner layout: a FrameLayout for the scanner, open and copy buttons, and two
 * texts for the content and the format. The constructor runs the LayoutBinding superclass and then
 * finds each view by id, and the inflate overloads delegate to DataBindingUtil.inflate with this
 * layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_sample_bar_code_scanner. */
public class ActivitySampleBarCodeScannerBinding extends LayoutBinding {
    /**
     * Only the FrameLayout itself is bound, so views placed inside it at run time cannot be
     * reached through this binding.
     */
    public final FrameLayout scannerFrame;
    public final Button openButton;
    public final Button copyButton;
    public final TextView contentText;
    public final TextView formatText;

    public ActivitySampleBarCodeScannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        scannerFrame = root.findViewById(R.id.scanner_frame);
        openButton = root.findViewById(R.id.open_button);
        copyButton = root.findViewById(R.id.copy_button);
        contentText = root.findViewById(R.id.content_text);
        formatText = root.findViewById(R.id.format_text);
    }

    public static ActivitySampleBarCodeScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySampleBarCodeScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_sample_bar_code_scanner, parent, attachToParent);
    }
}
