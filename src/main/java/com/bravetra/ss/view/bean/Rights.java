/*
 * Bean holding only an imageId String, which is null until set.
 */
package com.bravetra.ss.view.bean;

public class Rights {
    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
