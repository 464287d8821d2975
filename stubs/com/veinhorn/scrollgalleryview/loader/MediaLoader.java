// Stand-in for ScrollGalleryView's media loader (com.veinhorn.scrollgalleryview), which no registry serves: puts a
// picture and its thumbnail into the views the gallery gives it.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView);

    void loadThumbnail(Context context, ImageView thumbnailView);
}
