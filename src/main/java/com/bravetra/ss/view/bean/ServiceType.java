/*
 * Bean for one service type: id, typeName, typeDescribe and image, all Strings with plain
 * accessors.
 */
package com.bravetra.ss.view.bean;

public class ServiceType {
    private String id;
    private String typeName;
    private String typeDescribe;
    /**
     * image is stored exactly as given; nothing here joins it to UrlConstants.basePath.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeDescribe() {
        return typeDescribe;
    }

    public void setTypeDescribe(String typeDescribe) {
        this.typeDescribe = typeDescribe;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
