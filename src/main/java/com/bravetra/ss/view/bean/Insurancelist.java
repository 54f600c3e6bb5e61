package com.bravetra.ss.view.bean;

import java.io.Serializable;

/**
 * 商保list
 * 
 */
public class Insurancelist implements Serializable {
	/**
	 * Fixed at 1L; keep it unchanged so stored or transmitted instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	/**
	 * 保险名称
	 */
	private String insuranceName;
	/**
	 * 平台
	 */
	private String publishAddr;
	/**
	 * 险种说明
	 */
	private String inExplain;
	/**
	 * Price is held as text; no number or currency format is imposed here.
	 */
	private String price;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the insuranceName
	 */
	public String getInsuranceName() {
		return insuranceName;
	}
	/**
	 * @param insuranceName the insuranceName to set
	 */
	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}
	/**
	 * @return the publishAddr
	 */
	public String getPublishAddr() {
		return publishAddr;
	}
	/**
	 * @param publishAddr the publishAddr to set
	 */
	public void setPublishAddr(String publishAddr) {
		this.publishAddr = publishAddr;
	}
	/**
	 * @return the inExplain
	 */
	public String getInExplain() {
		return inExplain;
	}
	/**
	 * @param inExplain the inExplain to set
	 */
	public void setInExplain(String inExplain) {
		this.inExplain = inExplain;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	
	
}
