/*
 * Implements ViewBinding for a dialog layout, keeping its own root for getRoot and resolving six
 * views by id in a private constructor. The single inflate factory is the only way to build it:
 * there is no bind method and no overload that takes a parent, so each call inflates a new,
 * detached view tree.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/generic_alert_dialog: an icon, a title, a message, an extra area and two buttons. */
public final class GenericAlertDialogBinding implements ViewBinding {
    private final View rootView;
    public final ImageView dialogIcon;
    public final TextView dialogTitle;
    public final TextView dialogMessage;
    public final LinearLayout extraLayout;
    public final Button positiveButton;
    public final Button negativeButton;

    private GenericAlertDialogBinding(View rootView) {
        this.rootView = rootView;
        dialogIcon = rootView.findViewById(R.id.dialog_icon);
        dialogTitle = rootView.findViewById(R.id.dialog_title);
        dialogMessage = rootView.findViewById(R.id.dialog_message);
        extraLayout = rootView.findViewById(R.id.extra_layout);
        positiveButton = rootView.findViewById(R.id.positive_button);
        negativeButton = rootView.findViewById(R.id.negative_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static GenericAlertDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are dropped until the view is
        // placed in a container.
        return new GenericAlertDialogBinding(inflater.inflate(R.layout.generic_alert_dialog, null, false));
    }
}
