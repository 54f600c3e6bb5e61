/*
 * Holds one period's contribution amounts per insurance type (maternity, medical, unemployment,
 * pension, work injury), together with a date and a total, all as Strings.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class Pays implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Date of the period these amounts belong to, kept as text with no format enforced here.
	 */
	private String date;
	/**
	 * 生育
	 */
	private String birth;
	
	/**
	 * 医疗
	 */
	private String medical;
	/**
	 * 失业
	 */
	private String unemployment;
	/**
	 * 养老
	 */
	private String pensio;
	/**
	 * 总数
	 */
	private String all;
	/**
	 * 工伤
	 */
	private String injuryJob;
	/**
	 * 生育
	 * @param birth
	 */
	public void setBirth(String birth) {
		this.birth = birth;
	}
	
	public String getBirth() {
		return birth;
	}
	/**
	 * 医疗
	 * @param medical
	 */
	public void setMedical(String medical) {
		this.medical = medical;
	}
	
	public String getMedical() {
		return medical;
	}
	/**
	 * 失业
	 * @param unemployment
	 */
	public void setUnemployment(String unemployment) {
		this.unemployment = unemployment;
	}
	
	public String getUnemployment() {
		return unemployment;
	}
	/**
	 * 养老
	 * @param pensio
	 */
	public void setPensio(String pensio) {
		this.pensio = pensio;
	}
	
	public String getPensio() {
		return pensio;
	}
	/**
	 * 日期
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDate() {
		return date;
	}
	/**
	 * 总数
	 * @param all
	 */
	public void setAll(String all) {
		// Stores the total exactly as given; it is not computed from, or checked against, the
		// per-type amounts.
		this.all = all;
	}
	
	public String getAll() {
		return all;
	}

	
	public String getInjuryJob() {
		return injuryJob;
	}

	public void setInjuryJob(String injuryJob) {
		this.injuryJob = injuryJob;
	}
}
