// Stand-in for lzy ImagePicker: holds the image loader and the picker's flags.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImageLoader imageLoader;
    /**
     * These flags are stored but never read, so the grid offers no camera, crop or multi-select,
     * unlike the library.
     */
    private boolean showCamera;
    private boolean crop;
    private boolean multiMode;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }
}
