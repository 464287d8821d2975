/*
 * Binds layout single_gcm_item and resolves three notice TextViews for title, text and date, plus
 * a delete control, once when it is built. Callers fill the texts and attach a click listener to
 * the delete control through these fields.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_gcm_item. */
public class SingleGcmItemBinding extends LayoutBinding {
    public final TextView noticeTitle;
    public final TextView noticeText;
    public final TextView noticeDate;
    /**
     * Typed as ImageView, not Button, yet click handling still works because any View accepts a
     * click listener.
     */
    public final ImageView deleteButton;

    public SingleGcmItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        noticeTitle = root.findViewById(R.id.notice_title);
        noticeText = root.findViewById(R.id.notice_text);
        noticeDate = root.findViewById(R.id.notice_date);
        deleteButton = root.findViewById(R.id.delete_button);
    }

    public static SingleGcmItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleGcmItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_gcm_item, parent, attachToParent);
    }
}
