/*
 * Bean describing one customer entry: id, name, headImage, experience and presentation. All are
 * Strings with plain accessors and are null until set.
 */
package com.bravetra.ss.view.bean;

public class CustomerIntro {
    private String id;
    private String name;
    /**
     * Holds whatever value is set; nothing in this class resolves it against
     * UrlConstants.basePath.
     */
    private String headImage;
    private String experience;
    private String presentation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }
}
