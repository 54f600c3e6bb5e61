/*
 * Bean for one insurance list item: id, title, tag, img, type and linkin, all Strings exposed
 * through plain accessors.
 */
package com.bravetra.ss.view.bean;

public class Insuranceinfolist {
    /**
     * Every field is a String, including id and type, so comparisons need equals rather than ==.
     */
    private String id;
    private String title;
    private String tag;
    private String img;
    private String type;
    private String linkin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkin() {
        return linkin;
    }

    public void setLinkin(String linkin) {
        this.linkin = linkin;
    }
}
