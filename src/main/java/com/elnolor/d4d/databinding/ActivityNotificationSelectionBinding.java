/*
 * Holds the list, the selection text field and the select-all toggle of the notification selection
 * layout, each found by id after the LayoutBinding superclass constructor. Instances come from the
 * inflate overloads, which pass the layout id to DataBindingUtil.inflate, and the one-argument
 * form supplies a null parent and no attachment.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_notification_selection. */
public class ActivityNotificationSelectionBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final EditText selectionView;
    public final ToggleButton toggleAll;

    /**
     * A missing id leaves its field null, and because the fields are final nothing can fill them
     * later.
     */
    public ActivityNotificationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        selectionView = root.findViewById(R.id.selection_view);
        toggleAll = root.findViewById(R.id.toggle_all);
    }

    public static ActivityNotificationSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNotificationSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_notification_selection, parent, attachToParent);
    }
}
