/*
 * Serializable bean for one step of an order's progress: a description, the time the step finished
 * and an attachments String.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;
import java.util.Date;

public class OrderState implements Serializable {
    private static final long serialVersionUID = 1L;
    private String description;
    /**
     * Both accessors hand over the same Date object rather than a copy.
     */
    private Date finishDt;
    /**
     * attachments is a single String, and nothing here splits it.
     */
    private String attachments;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(Date finishDt) {
        this.finishDt = finishDt;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
