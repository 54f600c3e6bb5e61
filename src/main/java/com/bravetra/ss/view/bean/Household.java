/*
 * Pairs a household string with the Detail contribution settings that belong to it; both are
 * stored as set.
 */
package com.bravetra.ss.view.bean;

public class Household{
	private String household;
	private Detail detail;
	public String getHousehold() {
		return household;
	}
	public void setHousehold(String household) {
		this.household = household;
	}
	public Detail getDetail() {
		return detail;
	}
	public void setDetail(Detail detail) {
		this.detail = detail;
	}
}
