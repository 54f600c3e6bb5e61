/*
 * Describes one staff-reduction record: the reduction date, service type, amount and reason, each
 * stored as an unparsed String with plain accessors.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

/**
 * Unlike InPay, there is no personal or employer split, only a single reduction amount.
 */
public class OutPay implements Serializable{
	/**
	 * 减员时间
	 */
	private String arriveDate;
	/**
	 * 服务类型
	 */
	private String serviceType;
	/**
	 * 减员金额
	 */
	private String decreaseMoney;
	/**
	 * 减员原因
	 */
	private String decreaseCause;

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getDecreaseMoney() {
		return decreaseMoney;
	}

	public void setDecreaseMoney(String decreaseMoney) {
		this.decreaseMoney = decreaseMoney;
	}

	public String getDecreaseCause() {
		return decreaseCause;
	}

	public void setDecreaseCause(String decreaseCause) {
		this.decreaseCause = decreaseCause;
	}
}
