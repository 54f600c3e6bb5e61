/*
 * Describes an insurance policy order: policy number, coverage name, start and end dates, insured
 * amount, policyholder, insured person, electronic policy address, order code and processing
 * state. Every field is a plain String with get and set only. Dates and amounts therefore arrive
 * and leave in whatever text form the source supplies.
 */
package com.bravetra.ss.view.bean;

/**
 * Does not implement Serializable, so Java serialization of an instance fails with
 * NotSerializableException.
 */
public class PolicyOrder {
	//保单号
	private String policyNo;
	//险种名称
	private String ciName;
	//起保日期
	private String startDate;
	//终保日期
	private String endDate;
	//保险金额
	private String amount;
	//投保人
	private String policyholders;
	//被保人
	private String insured;
	//电子保单地址
	private String epolicyUrl;
	//订单编号
	private String orderCode;
	//状态
	private String dealState;
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	/**
	 * The state is free text; this class defines no set of allowed values.
	 */
	public String getDealState() {
		return dealState;
	}
	public void setDealState(String dealState) {
		this.dealState = dealState;
	}
	public String getPolicyNo() {
		return policyNo;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}
	public String getCiName() {
		return ciName;
	}
	public void setCiName(String ciName) {
		this.ciName = ciName;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPolicyholders() {
		return policyholders;
	}
	public void setPolicyholders(String policyholders) {
		this.policyholders = policyholders;
	}
	public String getInsured() {
		return insured;
	}
	public void setInsured(String insured) {
		this.insured = insured;
	}
	public String getEpolicyUrl() {
		return epolicyUrl;
	}
	public void setEpolicyUrl(String epolicyUrl) {
		this.epolicyUrl = epolicyUrl;
	}
	
}
