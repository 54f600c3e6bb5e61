/*
 * Records one progress step of a mall order. It holds the owning order id, the step state, a
 * description, finish and receipt times, a receipt image reference and a user id. It also holds an
 * order state, a creation time and a text finish date. toHashMap() copies the set core fields into
 * a String-keyed map.
 */
package com.bravetra.ss.view.bean;

import java.util.Date;
import java.util.HashMap;

public class MallOrderSchedule {
    private Integer id;
    private Integer orderId;
    private Integer scheduleState;
    private String description;
    private Date finishDt;
    private String receiptImage;
    private Date receiptDt;
    private Integer psUserId;
    /**
     * Text form of a finish date, kept apart from finishDt; the class never derives one from the
     * other.
     */
    private String finishDate;
    /**
     * Primitive int, so it defaults to 0 when unset and cannot be told apart from an explicit 0.
     */
    private int orderState;
    private Date createDt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getScheduleState() {
        return scheduleState;
    }

    public void setScheduleState(Integer scheduleState) {
        this.scheduleState = scheduleState;
    }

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

    public String getReceiptImage() {
        return receiptImage;
    }

    public void setReceiptImage(String receiptImage) {
        this.receiptImage = receiptImage;
    }

    public Date getReceiptDt() {
        return receiptDt;
    }

    public void setReceiptDt(Date receiptDt) {
        this.receiptDt = receiptDt;
    }

    public Integer getPsUserId() {
        return psUserId;
    }

    public void setPsUserId(Integer psUserId) {
        this.psUserId = psUserId;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Builds a new map on each call and adds a key only when its field is non-null, so unset
     * fields are absent rather than mapped to null. Keys match the field names. Example: with
     * id=3, orderId=7 and everything else unset, the result is {id=3, orderId=7}. finishDate,
     * orderState and createDt are never added.
     */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> orderScheduleMap = new HashMap<>();
        if (id != null) {
            orderScheduleMap.put("id", id);
        }
        if (orderId != null) {
            orderScheduleMap.put("orderId", orderId);
        }
        if (scheduleState != null) {
            orderScheduleMap.put("scheduleState", scheduleState);
        }

        if (description != null) {
            orderScheduleMap.put("description", description);
        }
        if (finishDt != null) {
            orderScheduleMap.put("finishDt", finishDt);
        }
        if (receiptImage != null) {
            orderScheduleMap.put("receiptImage", receiptImage);
        }
        if (receiptDt != null) {
            orderScheduleMap.put("receiptDt", receiptDt);
        }
        if (psUserId != null) {
            orderScheduleMap.put("psUserId", psUserId);
        }
        return orderScheduleMap;
    }

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}
}
