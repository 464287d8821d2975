// Stand-in for the image cropper library the app imports as com.image.crop (Android-Image-Cropper), which no
// registry serves. start() opens CropImageActivity below, which lets the user pick a picture (or takes the
// given one), cuts its centre to the asked aspect ratio and hands back a JPEG file; it has no crop frame to
// drag, so the guideline and multi-touch options only describe that frame.
package com.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "com.image.crop.SOURCE";
    static final String EXTRA_ASPECT_X = "com.image.crop.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.image.crop.ASPECT_Y";
    static final String EXTRA_RESULT = "com.image.crop.RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Back to the default options: a free aspect ratio. */
        public ActivityBuilder setDefaults() {
            aspectX = 0;
            aspectY = 0;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed: the picture could not be read or written. */
        public Exception getError() {
            return uri == null ? new java.io.IOException("The picture could not be cropped") : null;
        }
    }
}
