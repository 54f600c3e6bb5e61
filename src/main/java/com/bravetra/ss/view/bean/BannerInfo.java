/*
 * Serializable bean for one banner entry: an image id, a link with its linkType, an extra param, a
 * type and a count.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * A fixed UID keeps older serialized copies readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String imageId;
    private String link;
    private String linkType;
    private String param;
    private String type;
    /**
     * count is a primitive int, so it reads 0 when never set, while the String fields read null.
     */
    private int count;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
