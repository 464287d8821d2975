/*
 * Plain view binding for a shared dialog layout. inflate builds the tree with LayoutInflater and
 * passes it to bind, whose private constructor resolves the image, heading, content text, two text
 * inputs, three LinearLayouts and three action labels. getRoot returns that tree for the caller to
 * use as the dialog content.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;

/** View binding of layout/common_dialog. */
public final class CommonDialogBinding implements ViewBinding {
    private final View rootView;
    public final ImageView IdCdImage;
    public final BoldTextView IdSdHeadingText;
    public final RegularTextView IdSdContentText;
    public final EditText edItemText;
    public final LinearLayout layoutNotes;
    public final EditText IdSdNotesEdittext;
    public final LinearLayout optionalLayout;
    public final LinearLayout extraLayout;
    /**
     * The three action labels (later, cancel, yes) are RegularTextViews, not Buttons, and the
     * binding attaches no listeners, so click handling is set by the caller.
     */
    public final RegularTextView IdSdLaterText;
    public final RegularTextView IdSdCancelText;
    public final RegularTextView IdSdYesText;

    /**
     * All eleven lookups run once here. A layout variant missing any id leaves that field null
     * instead of failing.
     */
    private CommonDialogBinding(View rootView) {
        this.rootView = rootView;
        IdCdImage = rootView.findViewById(R.id.Id_cd_image);
        IdSdHeadingText = rootView.findViewById(R.id.Id_sd_heading_text);
        IdSdContentText = rootView.findViewById(R.id.Id_sd_content_text);
        edItemText = rootView.findViewById(R.id.ed_item_text);
        layoutNotes = rootView.findViewById(R.id.layout_notes);
        IdSdNotesEdittext = rootView.findViewById(R.id.Id_sd_notes_edittext);
        optionalLayout = rootView.findViewById(R.id.optional_layout);
        extraLayout = rootView.findViewById(R.id.extra_layout);
        IdSdLaterText = rootView.findViewById(R.id.Id_sd_later_text);
        IdSdCancelText = rootView.findViewById(R.id.Id_sd_cancel_text);
        IdSdYesText = rootView.findViewById(R.id.Id_sd_yes_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_* attributes are not resolved against a
     * container.
     */
    public static CommonDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so the parent only supplies layout params, then adds the root itself when
     * attachToParent is set. That branch calls parent.addView, so parent must not be null there.
     */
    public static CommonDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Nothing checks that rootView came from common_dialog, so ids absent from it give null
     * fields.
     */
    public static CommonDialogBinding bind(View rootView) {
        return new CommonDialogBinding(rootView);
    }
}
