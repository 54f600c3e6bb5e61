/*
 * Holds one configurable input field of a city's account setup: its style class, label, input
 * type, bound field name, placeholder, required flag, validation message, display position and a
 * uniqueness flag. Values are only stored and returned by plain accessors. isUnique() reads the
 * numeric flag as a boolean, and toString() renders every field for logging.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

/**
 * 城市服务-账号配置-bean
 */
public class CityConfig implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1451458566361370051L;

    private Integer id;                //ID
    private Integer cityId;           //城市ID
    private String attrClass;       //自定义-样式属性
    private String attrName;        //自定义-名称
    private String attrType;        //自定义-类型
    private String attrNgModel;      //自定义-对应字段
    private String attrPlaceholder; //自定义-描述说明
    /**
     * The required flag is kept as a String, so the source text passes through unchanged; nothing
     * in this class converts it to a boolean.
     */
    private String attrRequired;    //自定义-必填
    private String attrMessage;     //自定义-校验提示消息
    private Integer orderIndex;       //自定义-排序位置
    /**
     * Uniqueness flag stored as an Integer; isUnique() treats exactly 1 as true, so 0, 2 or any
     * other number reads as false.
     */
    private Integer isUnique;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getAttrClass() {
        return attrClass;
    }

    public void setAttrClass(String attrClass) {
        this.attrClass = attrClass;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrNgModel() {
        return attrNgModel;
    }

    public void setAttrNgModel(String attrNgModel) {
        this.attrNgModel = attrNgModel;
    }

    public String getAttrPlaceholder() {
        return attrPlaceholder;
    }

    public void setAttrPlaceholder(String attrPlaceholder) {
        this.attrPlaceholder = attrPlaceholder;
    }

    public String getAttrRequired() {
        return attrRequired;
    }

    public void setAttrRequired(String attrRequired) {
        this.attrRequired = attrRequired;
    }

    public String getAttrMessage() {
        return attrMessage;
    }

    public void setAttrMessage(String attrMessage) {
        this.attrMessage = attrMessage;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Integer getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Integer isUnique) {
        this.isUnique = isUnique;
    }
    
    /**
     * Compares by unboxing, so the field must be non-null: a null isUnique throws
     * NullPointerException here. Example: after setIsUnique(1) this returns true, and after
     * setIsUnique(0) it returns false.
     */
    public boolean isUnique() {
    	return isUnique == 1;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not; null values print
        // as the text null through StringBuilder.append.
        final StringBuilder sb = new StringBuilder("SsAccountConfig{");
        sb.append("id=").append(id);
        sb.append(", cityId=").append(cityId);
        sb.append(", attrClass='").append(attrClass).append('\'');
        sb.append(", attrName='").append(attrName).append('\'');
        sb.append(", attrType='").append(attrType).append('\'');
        sb.append(", attrNgModel='").append(attrNgModel).append('\'');
        sb.append(", attrPlaceholder='").append(attrPlaceholder).append('\'');
        sb.append(", attrRequired='").append(attrRequired).append('\'');
        sb.append(", attrMessage='").append(attrMessage).append('\'');
        sb.append(", orderIndex=").append(orderIndex);
        sb.append(", isUnique=").append(isUnique);
        sb.append('}');
        return sb.toString();
    }
}
