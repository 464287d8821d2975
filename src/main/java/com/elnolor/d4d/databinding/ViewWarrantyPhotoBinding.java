/*
 * Implements ViewBinding directly, without data binding: inflate builds the view tree and
 * optionally adds it to the parent, then bind wraps the root and finds two LinearLayouts, a
 * ProgressBar and a PhotoView by id. With the constructor private, bind is the only way to get an
 * instance.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

import uk.co.senab.photoview.PhotoView;

/** View binding of layout/view_warranty_photo. */
public final class ViewWarrantyPhotoBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout previewChange;
    public final LinearLayout previewRemove;
    public final ProgressBar progressBar3;
    public final PhotoView view4;

    private ViewWarrantyPhotoBinding(View rootView) {
        this.rootView = rootView;
        previewChange = rootView.findViewById(R.id.preview_change);
        previewRemove = rootView.findViewById(R.id.preview_remove);
        progressBar3 = rootView.findViewById(R.id.progressBar3);
        view4 = rootView.findViewById(R.id.view4);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewWarrantyPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewWarrantyPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the call returns the layout's own root rather than parent, while
        // parent still supplies the root's layout params that addView then keeps.
        View root = inflater.inflate(R.layout.view_warranty_photo, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewWarrantyPhotoBinding bind(View rootView) {
        return new ViewWarrantyPhotoBinding(rootView);
    }
}
