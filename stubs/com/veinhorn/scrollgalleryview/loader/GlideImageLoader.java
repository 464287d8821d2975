// Stand-in for ScrollGalleryView's Glide loader (com.veinhorn.scrollgalleryview), which no registry serves: the
// picture and its thumbnail from their URLs through Glide.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements MediaLoader {
    private final String url;
    private final String thumbnailUrl;

    public GlideImageLoader(String url, String thumbnailUrl) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView) {
        Glide.with(context).load(thumbnailUrl).into(thumbnailView);
    }
}
