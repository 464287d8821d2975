// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager), which no registry serves: lays the
// items out in rows, left to right, starting a new row when the next item does not fit. The lists it serves
// are short, so it lays out every item and does not scroll.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            if (x > getPaddingLeft() && x + w > width) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public static class Builder {
        private int orientation = HORIZONTAL;

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager();
        }
    }
}
