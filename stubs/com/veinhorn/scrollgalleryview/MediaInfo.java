// Stand-in for ScrollGalleryView's media entry (com.veinhorn.scrollgalleryview), which no registry serves: one
// picture of the gallery, with the loader that shows it.
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class MediaInfo {
    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
