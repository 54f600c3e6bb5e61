/*
 * Serializable bean carrying share content: a title, the content, a target url and an imageUrl,
 * each a String.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class ShareConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    /**
     * url and imageUrl are stored as given, with no check that they are absolute.
     */
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
