/*
 * Describes one staff-addition payment record: the addition date, amount, payment period, service
 * type, and the personal and employer payment amounts. All of these are kept as unparsed Strings.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class InPay implements Serializable {
//	增员时间	增员金额	增员缴费	增员服务类型
	/**
	 * 增员时间
	 */
	private String arriveDate;
	/**
	 * 	增员金额
	 */
	private String increaseMoney;
	/**
	 * 	增员缴费
	 */
	private String payDate;

	/**
	 * 	增员服务类型
	 */
	private String serviceType;
	
	/**
	 * Personal share of the payment, set independently of companyPay; the class does not derive
	 * either share from increaseMoney or compare them with it.
	 */
	private String persionPay;
	
	private String companyPay;

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getIncreaseMoney() {
		return increaseMoney;
	}

	public void setIncreaseMoney(String increaseMoney) {
		this.increaseMoney = increaseMoney;
	}

	public String getPersionPay() {
		return persionPay;
	}

	public void setPersionPay(String persionPay) {
		this.persionPay = persionPay;
	}

	public String getCompanyPay() {
		return companyPay;
	}

	public void setCompanyPay(String companyPay) {
		this.companyPay = companyPay;
	}

}
