/*
 * View binding for the following layout, exposing two state icons and the follow and unfollow
 * toggle containers. It implements ViewBinding on its own and stores the root for getRoot. Both
 * inflate overloads, like outside callers, go through bind, which wraps an existing view and
 * resolves the four ids.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/following. */
public final class FollowingBinding implements ViewBinding {
    private final View rootView;
    public final ImageView followingState;
    public final ImageView notFollowingState;
    public final LinearLayout followToggle;
    public final LinearLayout unfollowToggle;

    private FollowingBinding(View rootView) {
        this.rootView = rootView;
        followingState = rootView.findViewById(R.id.following_state);
        notFollowingState = rootView.findViewById(R.id.not_following_state);
        followToggle = rootView.findViewById(R.id.follow_toggle);
        unfollowToggle = rootView.findViewById(R.id.unfollow_toggle);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FollowingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FollowingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is passed here only for layout parameters. Attaching happens separately because
        // an attaching inflate would return parent rather than the inflated root, and bind needs
        // that root.
        View root = inflater.inflate(R.layout.following, parent, false);
        // A non-null parent is needed whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FollowingBinding bind(View rootView) {
        return new FollowingBinding(rootView);
    }
}
