// Stand-in for the cropper library's view (see CropImage): only the guideline modes the app names.
package com.image.crop;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
