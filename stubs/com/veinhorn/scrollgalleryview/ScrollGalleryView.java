// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview), which no registry serves: a pager of pictures
// above a row of their thumbnails; a thumbnail's tap shows its picture, a picture's tap can hide the row, and the
// row can hide itself after a while. Zoom is not offered.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    public interface OnImageClickListener {
        void onClick();
    }

    private final List<MediaInfo> media = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout thumbnails;
    private final HorizontalScrollView thumbnailRow;
    private int thumbnailSize = 100;
    private boolean hideThumbnailsOnClick;
    private OnImageClickListener imageClickListener;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public int getItemPosition(Object item) {
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object item) {
                return view == item;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                media.get(position).getLoader().loadMedia(getContext(), image);
                image.setOnClickListener(view -> {
                    if (hideThumbnailsOnClick) thumbnailRow.setVisibility(thumbnailRow.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    if (imageClickListener != null) imageClickListener.onClick();
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object item) {
                container.removeView((View) item);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        thumbnails = new LinearLayout(context);
        thumbnailRow = new HorizontalScrollView(context);
        thumbnailRow.addView(thumbnails);
        addView(thumbnailRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    /**
     * The argument is ignored, so pictures cannot be zoomed here; in the library, setZoom(true)
     * makes each picture pinch-zoomable.
     */
    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    public ScrollGalleryView withHiddenThumbnails(boolean hidden) {
        thumbnailRow.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }

    public ScrollGalleryView hideThumbnailsOnClick(boolean hide) {
        hideThumbnailsOnClick = hide;
        return this;
    }

    public ScrollGalleryView hideThumbnailsAfter(int milliseconds) {
        postDelayed(() -> thumbnailRow.setVisibility(GONE), milliseconds);
        return this;
    }

    public ScrollGalleryView addOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
        return this;
    }

    /**
     * The fragment manager is ignored, because this pager holds plain image views; the library's
     * pager shows each picture in a fragment and needs this manager.
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(MediaInfo info) {
        media.add(info);
        ImageView thumbnail = new ImageView(getContext());
        info.getLoader().loadThumbnail(getContext(), thumbnail);
        int position = media.size() - 1;
        thumbnail.setOnClickListener(view -> pager.setCurrentItem(position));
        thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public ScrollGalleryView clearGallery() {
        media.clear();
        thumbnails.removeAllViews();
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }
}
