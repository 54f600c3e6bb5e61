/*
 * Collects the input for writing a policy order: policyholder, insured person, an additional
 * insured, accompaniment and insurance type.
 */
package com.bravetra.ss.view.bean;

/**
 * Gets Serializable through Data, so serialization succeeds only when the held PolicyHolder and
 * AdditionalInsured objects are serializable too.
 */
public class WritePolicyOrder extends Data{
	//投保人信息
	private PolicyHolder policyholders;
	//被保人
	private PolicyHolder insured;
	//增加被保人
	private AdditionalInsured additionalInsured;
	//陪同
	private String accompany;
	//投保类型
	private String insureType;
	public String getInsureType() {
		return insureType;
	}
	public void setInsureType(String insureType) {
		this.insureType = insureType;
	}
	public String getAccompany() {
		return accompany;
	}
	public void setAccompany(String accompany) {
		this.accompany = accompany;
	}
	public PolicyHolder getPolicyholders() {
		return policyholders;
	}
	/**
	 * The setter keeps the passed reference, so giving one PolicyHolder to both roles makes them
	 * share it.
	 */
	public void setPolicyholders(PolicyHolder policyholders) {
		this.policyholders = policyholders;
	}
	public PolicyHolder getInsured() {
		return insured;
	}
	public void setInsured(PolicyHolder insured) {
		this.insured = insured;
	}
	public AdditionalInsured getAdditionalInsured() {
		return additionalInsured;
	}
	public void setAdditionalInsured(AdditionalInsured additionalInsured) {
		this.additionalInsured = additionalInsured;
	}
	
}
